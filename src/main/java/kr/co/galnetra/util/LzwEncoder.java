package kr.co.galnetra.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW압축 클래스
 */
class LzwEncoder
{

    private static final int EOF = -1;
    
    private int imgW;
    
    private int imgH;
    
    private byte[] pixAry;
    
    private int initCodeSize;
    
    private int remaining;
    
    private int curPixel;

    int nBits;                       // number of bits/code
    int maxBits = 12;           // max # bits/code
    int maxCode;              // maximum code, given nBits
    /**
     * Codes are at most 12 bits, so 4096 is one past the last usable code; reaching it clears the
     * table instead.
     */
    int maxMaxCode = 1 << 12;   // should NEVER generate this code
    /**
     * hashTable holds the (pixel, prefix) key stored in each slot, or -1 when the slot is empty;
     * codeTable holds the code assigned to that slot.
     */
    int[] hashTable = new int[5003];
    int[] codeTable = new int[5003];
    int hashSize = 5003;             // size of the hash and code tables
    int freeEntry = 0;             // first unused entry

    // Set once the code table is full and has been cleared; the code size
    // is reset with the next output code.
    boolean clearFlag = false;

    int accumulator = 0;
    int bitCount = 0;
    int initBits;
    int clearCode;
    int eofCode;

    // Masks for the lowest 0..16 bits of the accumulator
    int[] masks = new int[17];

    {
        masks[1] = 1;
        masks[2] = 3;
        masks[3] = 7;
        masks[4] = 15;
        masks[5] = 31;
        masks[6] = 63;
        masks[7] = 127;
        masks[8] = 255;
        masks[9] = 511;
        masks[10] = 1023;
        masks[11] = 2047;
        masks[12] = 4095;
        masks[13] = 8191;
        masks[14] = 16383;
        masks[15] = 32767;
        masks[16] = 65535;
    }

    // Number of characters so far in this 'packet'
    int bufCount;

    // packetBuf for gathering 254 char sized packets
    byte[] packetBuf = new byte[256];

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth)
    {
        imgW = width;
        imgH = height;
        pixAry = pixels;
        // Sizes below 2 are raised to 2, so even a 1-bit colour depth starts with 3-bit codes.
        initCodeSize = Math.max(2, colorDepth);
    }

    // Add a character to the end of the current packet, and if it is 254
    // characters, flush the packet to the stream.
    void storeByte(byte c, OutputStream outs) throws IOException
    {
    	packetBuf[bufCount++] = c;
        // Packets hold at most 254 bytes; flushPacket writes a length byte before each one.
        if (bufCount >= 254)
            flushPacket(outs);
    }

    // Clear out the hash table

    // table clear for block compress

    void clearHash(int hsize)
    {
        for (int i = 0; i < hsize; ++i)
            hashTable[i] = -1;
    }

    // Compresses the pixels. Uses open addressing double hashing (no chaining)
    // on the prefix code / next character combination, with an exclusive-or
    // first probe. When the code table is full it is cleared and a CLEAR code
    // is written.
    void encode(int initBits, OutputStream outs) throws IOException
    {
        int fcode;
        int i = 0;
        int c;
        int ent;
        int disp;
        int hSizeReg;
        int hShiftReg;

        //
        // Set up the globals: initial number of bits
        //
        this.initBits = initBits;

        // Set up the necessary values
        clearFlag = false;
        nBits = this.initBits;
        maxCode = maxValue(nBits);

        // With initCodeSize 8, initBits is 9, so the clear code is 256, the end code 257, and new
        // codes start at 258.
        clearCode = 1 << (initBits - 1);
        eofCode = clearCode + 1;
        freeEntry = clearCode + 2;

        bufCount = 0;
        ent = readPixel();

        hShiftReg = 0;
        // With hashSize 5003 the loop counts 4 doublings below 65536, so the shift is 4. Pixel 255
        // with prefix 4095 then hashes to at most 4095, which is inside the table.
        for (fcode = hashSize; fcode < 65536; fcode *= 2)
            ++hShiftReg;
        hShiftReg = 8 - hShiftReg; // set hash code range bound

        hSizeReg = hashSize;
        clearHash(hSizeReg); // clear hash table

        output(clearCode, outs);

        outer_loop: while ((c = readPixel()) != EOF)
        {
            // Prefix codes stay below 4096, so shifting the pixel left by 12 bits gives each pair
            // a unique key.
            fcode = (c << maxBits) + ent;
            i = (c << hShiftReg) ^ ent; // xor hashing

            if (hashTable[i] == fcode)
            {
                ent = codeTable[i];
                continue;
            }
            else if (hashTable[i] >= 0) // non-empty slot
            {
                // The probe steps down by table size minus the first index. From slot 0 that step
                // would be the whole table, so 1 is used instead.
                disp = hSizeReg - i; // secondary hash
                if (i == 0)
                    disp = 1;
                do
                {
                    if ((i -= disp) < 0)
                        i += hSizeReg;

                    if (hashTable[i] == fcode)
                    {
                        ent = codeTable[i];
                        continue outer_loop;
                    }
                }
                while (hashTable[i] >= 0);
            }
            output(ent, outs);
            ent = c;
            if (freeEntry < maxMaxCode)
            {
                codeTable[i] = freeEntry++; // code -> hashtable
                hashTable[i] = fcode;
            }
            else
                clearBlock(outs);
        }
        // Put out the final code.
        output(ent, outs);
        output(eofCode, outs);
    }

    // 블록 비우기
    void clearBlock(OutputStream outs) throws IOException
    {
        clearHash(hashSize);
        freeEntry = clearCode + 2;
        clearFlag = true;

        output(clearCode, outs);
    }

    // Largest code that fits in the given number of bits
    final int maxValue(int nBits) {
    	return (1 << nBits) - 1;
    }

    // Output the given nBits-bit code; at the EOF code the remaining bits
    // and the current packet are written out.
    void output(int code, OutputStream outs) throws IOException
    {
        // Keep only the bits still pending. bitCount is below 8 here, and masks[0] is 0, so
        // nothing carries over after a whole byte.
        accumulator &= masks[bitCount];

        if (bitCount > 0)
            accumulator |= (code << bitCount);
        else
            accumulator = code;

        bitCount += nBits;

        while (bitCount >= 8)
        {
            storeByte((byte) (accumulator & 0xff), outs);
            accumulator >>= 8;
            bitCount -= 8;
        }
        // If the next entry is going to be too big for the code size,
        // then increase it, if possible.

        if (freeEntry > maxCode || clearFlag)
        {
            if (clearFlag)
            {
                maxCode = maxValue(nBits = initBits);
                clearFlag = false;
            }
            else
            {
                ++nBits;
                if (nBits == maxBits)
                    maxCode = maxMaxCode;
                else
                    maxCode = maxValue(nBits);
            }
        }

        if (code == eofCode)
        {
            // At EOF, write the rest of the buffer.
            while (bitCount > 0)
            {
                storeByte((byte) (accumulator & 0xff), outs);
                accumulator >>= 8;
                bitCount -= 8;
            }

            flushPacket(outs);
        }
    }

    /**
     * Writes the initial code size, the compressed pixel data and the block terminator
     */
    void writeImageData(OutputStream out) throws IOException
    {
        out.write(initCodeSize); // write "initial code size" byte

        // encode reads exactly width*height bytes, so the pixel array must be at least that long.
        remaining = imgW * imgH; // reset navigation variables
        curPixel = 0;

        encode(initCodeSize + 1, out); // compress and write the pixel data

        out.write(0); // write block terminator
    }
    
    // Flush the packet to the stream, and reset the packet count
    void flushPacket(OutputStream outs) throws IOException
    {
        if (bufCount > 0)
        {
            outs.write(bufCount);
            outs.write(packetBuf, 0, bufCount);
            bufCount = 0;
        }
    }
    
    /**
     * Returns the next pixel from the image
     */
    private int readPixel()
    {
        if (remaining == 0)
            return EOF;
        else
        {
            --remaining;
            byte pix = pixAry[curPixel++];
            // Masking to 0..255 keeps bytes above 127 from turning negative and colliding with
            // EOF.
            return pix & 0xff;
        }
    }
    
}
