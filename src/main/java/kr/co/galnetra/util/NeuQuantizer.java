/*
 * Learns a 256-entry palette from a byte array read in three-byte pixel triples. Neurons start on
 * a grey diagonal, scaled by 16. learn moves the best-matching neuron and its index neighbours
 * toward each sampled pixel, with a learning rate and radius that shrink as it goes. unbiasNetwork
 * scales the neurons back to 0..255 and records each one's palette number. buildIndex sorts them
 * by component 1 so findNearest can search outward from a starting slot. quantize runs these steps
 * in this order, and findNearest is only meaningful after it.
 */
package kr.co.galnetra.util;

/**
 * Neural-net colour quantization: learns a 256-colour palette from the
 * RGB bytes of an image.
 */
class NeuQuantizer {

    protected int alphaDecayRate; /* learning rate decay per cycle */
    
    protected int[][] network; /* int[256][4] */

    /**
     * Maps a component-1 value (0..255) to the sorted slot where findNearest starts searching;
     * buildIndex fills it.
     */
    protected int[] netIndex = new int[256];

    /**
     * freq and bias penalise neurons that win often, so that rarely used neurons still get picked
     * and move.
     */
    protected int[] bias = new int[256];

    protected int[] freq = new int[256];

    /**
     * radPower[m] is the pull on a neighbour m slots away, scaled by alpha times 256 and falling
     * to zero at the radius.
     */
    protected int[] radPower = new int[32];

    protected byte[] pixels; /* the input image itself */

    protected int pixelCount; /* lengthcount = H*W*3 */

    protected int sampleFactor; /* sampling factor */

    public NeuQuantizer(byte[] pixels, int len, int sample) {
        this.pixels = pixels;
        this.pixelCount = len;
        this.sampleFactor = sample;

        // spread the neurons evenly along the grey diagonal
        network = new int[256][];
        for (int i = 0; i < 256; i++) {
            network[i] = new int[4];
            int[] p = network[i];
            // i*16 in the 4-bit-shifted scale, e.g. neuron 255 starts at 4080 on all three
            // components.
            p[0] = p[1] = p[2] = (i << 12) / 256;
            freq[i] = 256;
            bias[i] = 0;
        }
    }

    /**
     * The first argument is compared with component 0, and the result is the palette position from
     * getColorMap, not the sorted slot.
     */
    public int findNearest(int r, int g, int b) {
        int i, j, dist, a, bestPos;
        bestPos = -1;
        // The largest possible L1 distance for 0..255 components is 765, which is below 1000, so
        // after quantize some entry is always chosen.
        int bestDist = 1000;
        int[] n;

        // Walks up (i) and down (j) from the start slot at the same time; each direction stops
        // once its component-1 gap alone reaches bestDist, because entries are sorted on that
        // component.
        for (i = netIndex[g], j = i - 1; (i < 256) || (j >= 0);) {
            if (i < 256) {
                n = network[i];
                dist = n[1] - g;
                if (dist >= bestDist)
                    i = 256;
                else {
                    i++;
                    if (dist < 0)
                        dist = -dist;

                    a = n[0] - r;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestDist) {
                        a = n[2] - b;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestDist) {
                            bestDist = dist;
                            bestPos = n[3];
                        }
                    }
                }
            }

            if (j >= 0) {
                n = network[j];
                dist = g - n[1]; /* inx key */
                if (dist >= bestDist)
                    j = -1;
                else {
                    j--;
                    if (dist < 0)
                        dist = -dist;
                    a = n[0] - r;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestDist) {
                        a = n[2] - b;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestDist) {
                            bestDist = dist;
                            bestPos = n[3];
                        }
                    }
                }
            }
        }
        return bestPos;
    }

    /**
     * lo and hi are exclusive bounds clamped to -1 and 256, so only slots 0..255 are updated.
     */
    protected void adjustNeighbors(int rad, int i, int b, int g, int r) {
        int a;
        int lo = i - rad;
        if (lo < -1) {
            lo = -1;
        }
        int hi = i + rad;
        if (hi > 256) {
            hi = 256;
        }

        int j = i + 1;
        int k = i - 1;
        int m = 1;

        int[] p;
        while ((j < hi) || (k > lo)) {
            a = radPower[m++];
            if (j < hi) {
                p = network[j++];
                try {
                    // Dividing by 262144 (1024*256) undoes radPower's scale, so a neighbour m
                    // slots away moves by alpha/1024 times (rad*rad-m*m)/(rad*rad) of its gap.
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch (Exception e) {
                }
            }
            if (k > lo) {
                p = network[k--];
                try {
                    p[0] -= (a * (p[0] - b)) / 262144;
                    p[1] -= (a * (p[1] - g)) / 262144;
                    p[2] -= (a * (p[2] - r)) / 262144;
                } catch (Exception e) {
                }
            }
        }
    }

    public byte[] getColorMap() {
        byte[] map = new byte[3 * 256];
        int[] index = new int[256];
        // Inverts the palette-number mapping so that colours come out in palette order even after
        // buildIndex has reordered the slots.
        for (int i = 0; i < 256; i++)
            index[network[i][3]] = i;
        int k = 0;
        for (int i = 0; i < 256; i++) {
            int j = index[i];
            map[k++] = (byte) (network[j][0]);
            map[k++] = (byte) (network[j][1]);
            map[k++] = (byte) (network[j][2]);
        }
        return map;
    }

    /**
     * Returns the winner by biased distance, while the raw-distance winner is the one rewarded in
     * freq and bias.
     */
    protected int findBestNeuron(int b, int g, int r) {
        int dist;
        int bestDist = Integer.MAX_VALUE;
        int biasDist = bestDist;
        int bestPos = -1;
        int bestBiasPos = -1;

        for (int i = 0; i < 256; i++) {
            int[] n = network[i];
            int dist1 = n[0] - b;
            if (dist1 < 0)
                dist1 = -dist1;
            dist = dist1;
            dist1 = n[1] - g;
            if (dist1 < 0)
                dist1 = -dist1;
            dist += dist1;
            dist1 = n[2] - r;
            if (dist1 < 0)
                dist1 = -dist1;
            dist += dist1;

            if (dist < bestDist) {
                bestDist = dist;
                bestPos = i;
            }

            // Each win lowers bias by 65536, which is 16 after the shift, so a neuron that has won
            // once scores 16 worse here.
            int biasDist1 = dist - ((bias[i]) >> 12);
            if (biasDist1 < biasDist) {
                biasDist = biasDist1;
                bestBiasPos = i;
            }

            // freq decays by freq/1024, so at its starting value of 256 the step is 0 and nothing
            // changes until wins raise freq to 1024.
            int betaFreq = freq[i] >> 10;
            freq[i] -= betaFreq;
            bias[i] += (betaFreq << 10);
        }
        freq[bestPos] += 64;
        bias[bestPos] -= 65536;
        return bestBiasPos;
    }

    /**
     * Selection-sorts the slots by component 1, keeping component 3 with each entry, then fills
     * netIndex for every value 0..255.
     */
    public void buildIndex() {

        int previousCol = 0;
        int startPos = 0;

        for (int i = 0; i < 256; i++) {
            int[] p = network[i];
            int smallestPos = i;
            int smallestVal = p[1]; // index on g
            // find smallest in i..255
            for (int j = i + 1; j < 256; j++) {
                int[] q = network[j];
                if (q[1] < smallestVal) {
                    smallestPos = j;
                    smallestVal = q[1]; // index on g
                }
            }
            int[] q = network[smallestPos];
            // swap p (i) and q (smallestPos) entries
            if (i != smallestPos) {
                int j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            // smallestVal entry is now in position i

            if (smallestVal != previousCol) {
                // Example: value 50 in slots 10..13 with 52 next at slot 14 gives
                // netIndex[50]=(10+14)>>1=12 and netIndex[51]=14.
                netIndex[previousCol] = (startPos + i) >> 1;
                for (int j = previousCol + 1; j < smallestVal; j++)
                    netIndex[j] = i;
                previousCol = smallestVal;
                startPos = i;
            }
        }
        netIndex[previousCol] = (startPos + 255) >> 1;
        for (int j = previousCol + 1; j < 256; j++)
            netIndex[j] = 255;
    }

    protected void alterSingle(int alpha, int i, int b, int g, int r) {

        /* alter hit neuron */
        int[] n = network[i];
        // Example: n=1600, sample 1000, alpha 512 gives 1600-300=1300; the starting alpha of 1024
        // jumps straight onto the sample.
        n[0] -= (alpha * (n[0] - b)) / 1024;
        n[1] -= (alpha * (n[1] - g)) / 1024;
        n[2] -= (alpha * (n[2] - r)) / 1024;
    }

    public void learn() {
        int i, j, b, g, r;
        int radius, rad, alpha, step, delta, samplePixels;
        byte[] p;
        int pix, lim;

        if (pixelCount < 1509) {
            sampleFactor = 1;
        }

        // Coarser sampling makes alpha decay more slowly, e.g. a sample factor of 10 gives a rate
        // of 33.
        alphaDecayRate = 30 + (sampleFactor - 1) / 3;
        p = pixels;
        pix = 0;
        lim = pixelCount;
        // The number of training steps; delta splits them into about 100 stages, and alpha and
        // radius shrink at the end of each stage.
        samplePixels = pixelCount / (3 * sampleFactor);
        delta = samplePixels / 100;
        alpha = 1024;
        radius = 2048;

        // The radius carries 6 fractional bits: 2048>>6 gives 32 slots, which fills all 32 entries
        // of radPower.
        rad = radius >> 6;
        for (i = 0; i < rad; i++)
            radPower[i] = alpha * (((rad * rad - i * i) * 256) / (rad * rad));

        // step through the image by a prime multiple of 3 bytes
        if (pixelCount < 1509) {
            step = 3;
        } else if ((pixelCount % 499) != 0) {
            // A step of three times a prime that does not divide pixelCount spreads the samples
            // across the image as pix wraps, e.g. 3000%499=6 selects 1497.
            step = 3 * 499;
        } else {
            if ((pixelCount % 491) != 0) {
                step = 3 * 491;
            } else {
                if ((pixelCount % 487) != 0) {
                    step = 3 * 487;
                } else {
                    step = 3 * 503;
                }
            }
        }

        i = 0;
        while (i < samplePixels) {
            b = (p[pix + 0] & 0xff) << 4;
            g = (p[pix + 1] & 0xff) << 4;
            r = (p[pix + 2] & 0xff) << 4;

            j = findBestNeuron(b, g, r);

            alterSingle(alpha, j, b, g, r);
            if (rad != 0) {
                adjustNeighbors(rad, j, b, g, r);
            }

            // Both step and pixelCount are multiples of 3, so pix stays on a triple boundary and
            // pix+2 stays in range.
            pix += step;
            if (pix >= lim)
                pix -= pixelCount;

            i++;
            if (delta == 0)
                delta = 1;
            if (i % delta == 0) {
                alpha -= alpha / alphaDecayRate;
                // Example: radius 2048 becomes 1980, so rad falls from 32 to 30; once rad is 1 or
                // less it is set to 0 and neighbours stop moving.
                radius -= radius / 30;
                rad = radius >> 6;
                if (rad <= 1)
                    rad = 0;

                for (j = 0; j < rad; j++)
                    radPower[j] = alpha * (((rad * rad - j * j) * 256) / (rad * rad));
            }
        }

    }

    /**
     * The order matters: unbiasNetwork sets the palette numbers that buildIndex carries along and
     * that getColorMap and findNearest read.
     */
    public byte[] quantize() {
        learn();
        unbiasNetwork();
        buildIndex();
        return getColorMap();
    }

    public void unbiasNetwork() {
        for (int i = 0; i < 256; i++) {
            // Removes the 4-bit scale from training, turning 4080 back into 255.
            network[i][0] >>= 4;
            network[i][1] >>= 4;
            network[i][2] >>= 4;
            network[i][3] = i; // record color no.
        }
    }
}
