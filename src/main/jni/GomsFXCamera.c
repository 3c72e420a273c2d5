/*
 * GomsFXCamera: the native effects library behind kr.co.galnetra.jni.GomsNative.
 *
 * Every call reads an NV21 preview frame (yuv, width x height) and writes width*height opaque
 * ARGB pixels into argb. The steps, in order:
 *   1. NV21 -> RGB (BT.601), with the callers' brightness and contrast
 *      (bright 50 and contrast 10 are neutral: offset (bright-50)*255/100, factor contrast/10);
 *   2. the effect (ImageProcessing: the effect dialog's index in camera_filter_arrays);
 *   3. the mask (applyFilterEffect) or the parody layer (applyLayer), in frame coordinates;
 *   4. the mirror: flipX left-right, flipY top-bottom;
 *   5. the date/time and title stamps, drawn so that they read upright once the app turns the
 *      frame (+90 degrees, -90 for the front camera, which always has both flips; a further -90
 *      when the screen orientation is 2, landscape).
 * getShader(type) gives the GLSL ES 2.0 fragment shader of photo filter type 0..24.
 * Only libc and libm are used.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <time.h>

typedef unsigned int u32;

#define CL(v) ((v) < 0 ? 0 : ((v) > 255 ? 255 : (v)))
#define PACK(r, g, b) (0xFF000000u | ((u32)CL(r) << 16) | ((u32)CL(g) << 8) | (u32)CL(b))
#define RR(p) ((int)(((p) >> 16) & 255))
#define GG(p) ((int)(((p) >> 8) & 255))
#define BB(p) ((int)((p) & 255))
#define AA(p) ((int)(((p) >> 24) & 255))
#define LUMA(p) ((77 * RR(p) + 150 * GG(p) + 29 * BB(p)) >> 8)

/* Effect numbers of camera_filter_arrays (index = number). */
enum {
	FX_PLAIN = 0, FX_GREY, FX_SEPIA, FX_NEGATIVE, FX_EMBOSS, FX_POSTER, FX_MIRROR, FX_BLUR,
	FX_SHARPEN, FX_NEON, FX_THERMAL, FX_MOSAIC, FX_SOLARIZE, FX_SKETCH, FX_COLOR_SKETCH,
	FX_VINTAGE, FX_MASK, FX_CARTOON, FX_MONO, FX_LAYER
};

/* What the app stores as default title and date colours; applyLayer is passed no colours. */
#define DEFAULT_TITLE_COLOR 0xFFFF0000u
#define DEFAULT_DATE_COLOR 0xFF00FF00u

typedef struct {
	int w, h, effect, bright, contrast, flipX, flipY, date, title, orient;
	u32 tcol, dcol;
	jstring text;
	jintArray mask;      /* applyFilterEffect: ARGB mask laid over the picture */
	jintArray layer;     /* applyLayer: the layer ... */
	jintArray layerMask; /* ... and where it shows */
	int adjust;          /* apply bright/contrast (not for BaseUmzzal) */
} Job;

/* ---------------------------------------------------------------- conversion */

static void nv21_to_rgb(const unsigned char *yuv, u32 *out, int w, int h,
		int adjust, int bright, int contrast)
{
	int x, y, cw = (w + 1) & ~1;
	const unsigned char *vu = yuv + (size_t)w * h;
	int off = (bright - 50) * 255 / 100;
	int neutral = !adjust || (bright == 50 && contrast == 10);
	if (contrast < 0) contrast = 0;
	for (y = 0; y < h; y++) {
		const unsigned char *row = vu + (size_t)(y >> 1) * cw;
		for (x = 0; x < w; x++) {
			int c = yuv[(size_t)y * w + x] - 16;
			int v = row[x & ~1] - 128, u = row[(x & ~1) + 1] - 128;
			int r, g, b;
			if (c < 0) c = 0;
			r = (298 * c + 409 * v + 128) >> 8;
			g = (298 * c - 100 * u - 208 * v + 128) >> 8;
			b = (298 * c + 516 * u + 128) >> 8;
			r = CL(r); g = CL(g); b = CL(b);
			if (!neutral) {
				r = (r - 128) * contrast / 10 + 128 + off;
				g = (g - 128) * contrast / 10 + 128 + off;
				b = (b - 128) * contrast / 10 + 128 + off;
			}
			out[(size_t)y * w + x] = PACK(r, g, b);
		}
	}
}

/* ---------------------------------------------------------------- helpers */

static unsigned char *luma_of(const u32 *p, int n)
{
	unsigned char *l = (unsigned char *)malloc((size_t)n);
	int i;
	if (l) for (i = 0; i < n; i++) l[i] = (unsigned char)LUMA(p[i]);
	return l;
}

static int clampi(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }

/* Separable box blur of radius r, src -> dst (may be the same buffer). */
static void box_blur(const u32 *src, u32 *dst, int w, int h, int r)
{
	u32 *t = (u32 *)malloc((size_t)w * h * sizeof(u32));
	int x, y, k;
	if (!t) return;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			int sr = 0, sg = 0, sb = 0;
			for (k = -r; k <= r; k++) {
				u32 p = src[(size_t)y * w + clampi(x + k, 0, w - 1)];
				sr += RR(p); sg += GG(p); sb += BB(p);
			}
			t[(size_t)y * w + x] = PACK(sr / (2 * r + 1), sg / (2 * r + 1), sb / (2 * r + 1));
		}
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			int sr = 0, sg = 0, sb = 0;
			for (k = -r; k <= r; k++) {
				u32 p = t[(size_t)clampi(y + k, 0, h - 1) * w + x];
				sr += RR(p); sg += GG(p); sb += BB(p);
			}
			dst[(size_t)y * w + x] = PACK(sr / (2 * r + 1), sg / (2 * r + 1), sb / (2 * r + 1));
		}
	free(t);
}

/* Sobel magnitude (|gx|+|gy|, 0..255) of a luma plane. */
static int sobel(const unsigned char *l, int w, int h, int x, int y)
{
	int x0 = clampi(x - 1, 0, w - 1), x1 = clampi(x + 1, 0, w - 1);
	int y0 = clampi(y - 1, 0, h - 1), y1 = clampi(y + 1, 0, h - 1);
#define L(a, b) ((int)l[(size_t)(b) * w + (a)])
	int gx = L(x1, y0) + 2 * L(x1, y) + L(x1, y1) - L(x0, y0) - 2 * L(x0, y) - L(x0, y1);
	int gy = L(x0, y1) + 2 * L(x, y1) + L(x1, y1) - L(x0, y0) - 2 * L(x, y0) - L(x1, y0);
#undef L
	gx = abs(gx) + abs(gy);
	return gx > 255 ? 255 : gx;
}

/* Pencil value (colour dodge of the grey picture with its blurred negative): 255 = paper. */
static unsigned char *pencil(const u32 *p, int w, int h)
{
	int i, n = w * h;
	unsigned char *l = luma_of(p, n);
	u32 *inv = (u32 *)calloc((size_t)n, sizeof(u32));
	if (!l || !inv) { free(l); free(inv); return NULL; }
	for (i = 0; i < n; i++) inv[i] = PACK(255 - l[i], 255 - l[i], 255 - l[i]);
	box_blur(inv, inv, w, h, 3);
	box_blur(inv, inv, w, h, 3);
	for (i = 0; i < n; i++) {
		int b = BB(inv[i]);
		int s = b >= 255 ? 255 : l[i] * 255 / (255 - b);
		l[i] = (unsigned char)(s > 255 ? 255 : s);
	}
	free(inv);
	return l;
}

/* ---------------------------------------------------------------- effects */

static void effect(u32 *p, int w, int h, int type)
{
	int n = w * h, i, x, y;
	unsigned char *l;
	switch (type) {
	case FX_GREY:
		for (i = 0; i < n; i++) { int g = LUMA(p[i]); p[i] = PACK(g, g, g); }
		break;
	case FX_SEPIA:
		for (i = 0; i < n; i++) {
			int r = RR(p[i]), g = GG(p[i]), b = BB(p[i]);
			p[i] = PACK((393 * r + 769 * g + 189 * b) / 1000, (349 * r + 686 * g + 168 * b) / 1000,
					(272 * r + 534 * g + 131 * b) / 1000);
		}
		break;
	case FX_NEGATIVE:
		for (i = 0; i < n; i++) p[i] ^= 0x00FFFFFFu;
		break;
	case FX_EMBOSS:
		if (!(l = luma_of(p, n))) break;
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++) {
				int a = l[(size_t)clampi(y - 1, 0, h - 1) * w + clampi(x - 1, 0, w - 1)];
				int b = l[(size_t)clampi(y + 1, 0, h - 1) * w + clampi(x + 1, 0, w - 1)];
				int v = 128 + 2 * (b - a);
				p[(size_t)y * w + x] = PACK(v, v, v);
			}
		free(l);
		break;
	case FX_POSTER:
		for (i = 0; i < n; i++)
			p[i] = PACK((RR(p[i]) >> 6) * 85, (GG(p[i]) >> 6) * 85, (BB(p[i]) >> 6) * 85);
		break;
	case FX_MIRROR: /* the left half mirrored onto the right */
		for (y = 0; y < h; y++)
			for (x = w / 2; x < w; x++) p[(size_t)y * w + x] = p[(size_t)y * w + (w - 1 - x)];
		break;
	case FX_BLUR:
		box_blur(p, p, w, h, 3);
		box_blur(p, p, w, h, 3);
		break;
	case FX_SHARPEN: {
		u32 *b = (u32 *)malloc((size_t)n * sizeof(u32));
		if (!b) break;
		box_blur(p, b, w, h, 1);
		for (i = 0; i < n; i++)
			p[i] = PACK(3 * RR(p[i]) - 2 * RR(b[i]), 3 * GG(p[i]) - 2 * GG(b[i]),
					3 * BB(p[i]) - 2 * BB(b[i]));
		free(b);
		break;
	}
	case FX_NEON: /* glowing coloured edges on black */
		if (!(l = luma_of(p, n))) break;
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++) {
				u32 q = p[(size_t)y * w + x];
				int m = sobel(l, w, h, x, y);
				p[(size_t)y * w + x] = PACK((RR(q) + 64) * m / 96, (GG(q) + 64) * m / 96,
						(BB(q) + 64) * m / 96);
			}
		free(l);
		break;
	case FX_THERMAL: /* blue - cyan - green - yellow - red by brightness */
		for (i = 0; i < n; i++) {
			int v = LUMA(p[i]), r, g, b;
			if (v < 64) { r = 0; g = v * 4; b = 255; }
			else if (v < 128) { r = 0; g = 255; b = 255 - (v - 64) * 4; }
			else if (v < 192) { r = (v - 128) * 4; g = 255; b = 0; }
			else { r = 255; g = 255 - (v - 192) * 4; b = 0; }
			p[i] = PACK(r, g, b);
		}
		break;
	case FX_MOSAIC: {
		int s = w / 40 < 2 ? 2 : w / 40, bx, by;
		for (by = 0; by < h; by += s)
			for (bx = 0; bx < w; bx += s) {
				int sr = 0, sg = 0, sb = 0, c = 0;
				for (y = by; y < by + s && y < h; y++)
					for (x = bx; x < bx + s && x < w; x++, c++) {
						u32 q = p[(size_t)y * w + x];
						sr += RR(q); sg += GG(q); sb += BB(q);
					}
				for (y = by; y < by + s && y < h; y++)
					for (x = bx; x < bx + s && x < w; x++)
						p[(size_t)y * w + x] = PACK(sr / c, sg / c, sb / c);
			}
		break;
	}
	case FX_SOLARIZE:
		for (i = 0; i < n; i++) {
			int r = RR(p[i]), g = GG(p[i]), b = BB(p[i]);
			p[i] = PACK(r > 127 ? 255 - r : r, g > 127 ? 255 - g : g, b > 127 ? 255 - b : b);
		}
		break;
	case FX_SKETCH: /* pencil on paper */
		if (!(l = pencil(p, w, h))) break;
		for (i = 0; i < n; i++) p[i] = PACK(l[i], l[i], l[i]);
		free(l);
		break;
	case FX_COLOR_SKETCH: /* pencil lines over pale (crayon) colours */
		if (!(l = pencil(p, w, h))) break;
		for (i = 0; i < n; i++)
			p[i] = PACK(l[i] * (RR(p[i]) + 255) / 510, l[i] * (GG(p[i]) + 255) / 510,
					l[i] * (BB(p[i]) + 255) / 510);
		free(l);
		break;
	case FX_VINTAGE: { /* warm faded tones, dark corners */
		double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0, rmax = sqrt(cx * cx + cy * cy) + 1e-9;
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++) {
				u32 q = p[(size_t)y * w + x];
				double d = sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / rmax;
				double k = 1.0 - 0.7 * d * d;
				int g = LUMA(q);
				p[(size_t)y * w + x] = PACK((int)((40 + (g * 3 + RR(q)) / 4 * 0.85) * k),
						(int)((30 + (g * 3 + GG(q)) / 4 * 0.75) * k),
						(int)((20 + (g * 3 + BB(q)) / 4 * 0.55) * k));
			}
		break;
	}
	case FX_CARTOON: { /* flat colours with dark edges */
		u32 *s = (u32 *)malloc((size_t)n * sizeof(u32));
		if (!s) break;
		box_blur(p, s, w, h, 2);
		if (!(l = luma_of(s, n))) { free(s); break; }
		for (y = 0; y < h; y++)
			for (x = 0; x < w; x++) {
				size_t k = (size_t)y * w + x;
				if (sobel(l, w, h, x, y) > 80) { p[k] = 0xFF141414u; continue; }
				p[k] = PACK(RR(s[k]) / 51 * 51 + 25, GG(s[k]) / 51 * 51 + 25,
						BB(s[k]) / 51 * 51 + 25);
			}
		free(l);
		free(s);
		break;
	}
	case FX_MONO: /* pure black and white */
		for (i = 0; i < n; i++) p[i] = LUMA(p[i]) >= 128 ? 0xFFFFFFFFu : 0xFF000000u;
		break;
	default: /* FX_PLAIN, and mask / layer, which are overlays */
		break;
	}
}

/* ---------------------------------------------------------------- overlays */

/* Size of an overlay of len pixels: the frame's, 640x480, square, or the frame's aspect. */
static int overlay_size(int len, int w, int h, int *ow, int *oh)
{
	int s;
	if (len == w * h) { *ow = w; *oh = h; return 1; }
	if (len == 640 * 480) { *ow = 640; *oh = 480; return 1; }
	s = (int)(sqrt((double)len) + 0.5);
	if (s * s == len) { *ow = *oh = s; return 1; }
	s = (int)(sqrt((double)len * w / h) + 0.5);
	if (s > 0 && len % s == 0) { *ow = s; *oh = len / s; return 1; }
	return 0;
}

static u32 blend(u32 over, u32 under, int a)
{
	return PACK((RR(over) * a + RR(under) * (255 - a)) / 255,
			(GG(over) * a + GG(under) * (255 - a)) / 255,
			(BB(over) * a + BB(under) * (255 - a)) / 255);
}

/* The mask over the picture, by the mask's alpha: transparent shows the camera. */
static void apply_mask(JNIEnv *env, jintArray arr, u32 *p, int w, int h)
{
	int len, mw, mh, x, y;
	jint *m;
	if (!arr) return;
	len = (*env)->GetArrayLength(env, arr);
	if (!overlay_size(len, w, h, &mw, &mh)) return;
	if (!(m = (*env)->GetIntArrayElements(env, arr, NULL))) return;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			u32 q = (u32)m[(size_t)(y * mh / h) * mw + x * mw / w];
			p[(size_t)y * w + x] = blend(q, p[(size_t)y * w + x], AA(q));
		}
	(*env)->ReleaseIntArrayElements(env, arr, m, JNI_ABORT);
}

/*
 * The parody layer: the layer shows where its mask is light and opaque (weight = mask alpha x
 * mask luminance, times the layer's own alpha); where the mask is black or transparent the
 * camera shows. Without a mask the layer's alpha alone decides.
 */
static void apply_layer(JNIEnv *env, jintArray la, jintArray ma, u32 *p, int w, int h)
{
	int lw, lh, mw = 0, mh = 0, x, y;
	jint *l, *m = NULL;
	if (!la || !overlay_size((*env)->GetArrayLength(env, la), w, h, &lw, &lh)) return;
	if (ma && !overlay_size((*env)->GetArrayLength(env, ma), w, h, &mw, &mh)) ma = NULL;
	if (!(l = (*env)->GetIntArrayElements(env, la, NULL))) return;
	if (ma) m = (*env)->GetIntArrayElements(env, ma, NULL);
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			u32 q = (u32)l[(size_t)(y * lh / h) * lw + x * lw / w];
			int a = AA(q);
			if (m) {
				u32 k = (u32)m[(size_t)(y * mh / h) * mw + x * mw / w];
				a = a * (AA(k) * LUMA(k) / 255) / 255;
			}
			p[(size_t)y * w + x] = blend(q, p[(size_t)y * w + x], a);
		}
	if (m) (*env)->ReleaseIntArrayElements(env, ma, m, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, la, l, JNI_ABORT);
}

/* ---------------------------------------------------------------- stamps */

/* 5x7 glyphs for ASCII 32..126, one byte per row, bit 4 the leftmost column. */
static const unsigned char FONT[95][7] = {
	{0x00,0x00,0x00,0x00,0x00,0x00,0x00}, {0x04,0x04,0x04,0x04,0x04,0x00,0x04}, /*   ! */
	{0x0A,0x0A,0x00,0x00,0x00,0x00,0x00}, {0x0A,0x0A,0x1F,0x0A,0x1F,0x0A,0x0A}, /* " # */
	{0x04,0x0F,0x14,0x0E,0x05,0x1E,0x04}, {0x18,0x19,0x02,0x04,0x08,0x13,0x03}, /* $ % */
	{0x0C,0x12,0x14,0x08,0x15,0x12,0x0D}, {0x04,0x04,0x00,0x00,0x00,0x00,0x00}, /* & ' */
	{0x02,0x04,0x08,0x08,0x08,0x04,0x02}, {0x08,0x04,0x02,0x02,0x02,0x04,0x08}, /* ( ) */
	{0x00,0x04,0x15,0x0E,0x15,0x04,0x00}, {0x00,0x04,0x04,0x1F,0x04,0x04,0x00}, /* * + */
	{0x00,0x00,0x00,0x00,0x0C,0x04,0x08}, {0x00,0x00,0x00,0x1F,0x00,0x00,0x00}, /* , - */
	{0x00,0x00,0x00,0x00,0x00,0x0C,0x0C}, {0x00,0x01,0x02,0x04,0x08,0x10,0x00}, /* . / */
	{0x0E,0x11,0x13,0x15,0x19,0x11,0x0E}, {0x04,0x0C,0x04,0x04,0x04,0x04,0x0E}, /* 0 1 */
	{0x0E,0x11,0x01,0x02,0x04,0x08,0x1F}, {0x1F,0x02,0x04,0x02,0x01,0x11,0x0E}, /* 2 3 */
	{0x02,0x06,0x0A,0x12,0x1F,0x02,0x02}, {0x1F,0x10,0x1E,0x01,0x01,0x11,0x0E}, /* 4 5 */
	{0x06,0x08,0x10,0x1E,0x11,0x11,0x0E}, {0x1F,0x01,0x02,0x04,0x08,0x08,0x08}, /* 6 7 */
	{0x0E,0x11,0x11,0x0E,0x11,0x11,0x0E}, {0x0E,0x11,0x11,0x0F,0x01,0x02,0x0C}, /* 8 9 */
	{0x00,0x0C,0x0C,0x00,0x0C,0x0C,0x00}, {0x00,0x0C,0x0C,0x00,0x0C,0x04,0x08}, /* : ; */
	{0x02,0x04,0x08,0x10,0x08,0x04,0x02}, {0x00,0x00,0x1F,0x00,0x1F,0x00,0x00}, /* < = */
	{0x08,0x04,0x02,0x01,0x02,0x04,0x08}, {0x0E,0x11,0x01,0x02,0x04,0x00,0x04}, /* > ? */
	{0x0E,0x11,0x01,0x0D,0x15,0x15,0x0E}, {0x0E,0x11,0x11,0x11,0x1F,0x11,0x11}, /* @ A */
	{0x1E,0x11,0x11,0x1E,0x11,0x11,0x1E}, {0x0E,0x11,0x10,0x10,0x10,0x11,0x0E}, /* B C */
	{0x1C,0x12,0x11,0x11,0x11,0x12,0x1C}, {0x1F,0x10,0x10,0x1E,0x10,0x10,0x1F}, /* D E */
	{0x1F,0x10,0x10,0x1E,0x10,0x10,0x10}, {0x0E,0x11,0x10,0x17,0x11,0x11,0x0F}, /* F G */
	{0x11,0x11,0x11,0x1F,0x11,0x11,0x11}, {0x0E,0x04,0x04,0x04,0x04,0x04,0x0E}, /* H I */
	{0x07,0x02,0x02,0x02,0x02,0x12,0x0C}, {0x11,0x12,0x14,0x18,0x14,0x12,0x11}, /* J K */
	{0x10,0x10,0x10,0x10,0x10,0x10,0x1F}, {0x11,0x1B,0x15,0x15,0x11,0x11,0x11}, /* L M */
	{0x11,0x11,0x19,0x15,0x13,0x11,0x11}, {0x0E,0x11,0x11,0x11,0x11,0x11,0x0E}, /* N O */
	{0x1E,0x11,0x11,0x1E,0x10,0x10,0x10}, {0x0E,0x11,0x11,0x11,0x15,0x12,0x0D}, /* P Q */
	{0x1E,0x11,0x11,0x1E,0x14,0x12,0x11}, {0x0F,0x10,0x10,0x0E,0x01,0x01,0x1E}, /* R S */
	{0x1F,0x04,0x04,0x04,0x04,0x04,0x04}, {0x11,0x11,0x11,0x11,0x11,0x11,0x0E}, /* T U */
	{0x11,0x11,0x11,0x11,0x11,0x0A,0x04}, {0x11,0x11,0x11,0x15,0x15,0x15,0x0A}, /* V W */
	{0x11,0x11,0x0A,0x04,0x0A,0x11,0x11}, {0x11,0x11,0x11,0x0A,0x04,0x04,0x04}, /* X Y */
	{0x1F,0x01,0x02,0x04,0x08,0x10,0x1F}, {0x0E,0x08,0x08,0x08,0x08,0x08,0x0E}, /* Z [ */
	{0x00,0x10,0x08,0x04,0x02,0x01,0x00}, {0x0E,0x02,0x02,0x02,0x02,0x02,0x0E}, /* \ ] */
	{0x04,0x0A,0x11,0x00,0x00,0x00,0x00}, {0x00,0x00,0x00,0x00,0x00,0x00,0x1F}, /* ^ _ */
	{0x08,0x04,0x02,0x00,0x00,0x00,0x00}, {0x00,0x00,0x0E,0x01,0x0F,0x11,0x0F}, /* ` a */
	{0x10,0x10,0x16,0x19,0x11,0x11,0x1E}, {0x00,0x00,0x0E,0x10,0x10,0x11,0x0E}, /* b c */
	{0x01,0x01,0x0D,0x13,0x11,0x11,0x0F}, {0x00,0x00,0x0E,0x11,0x1F,0x10,0x0E}, /* d e */
	{0x06,0x09,0x08,0x1C,0x08,0x08,0x08}, {0x00,0x0F,0x11,0x11,0x0F,0x01,0x0E}, /* f g */
	{0x10,0x10,0x16,0x19,0x11,0x11,0x11}, {0x04,0x00,0x0C,0x04,0x04,0x04,0x0E}, /* h i */
	{0x02,0x00,0x06,0x02,0x02,0x12,0x0C}, {0x10,0x10,0x12,0x14,0x18,0x14,0x12}, /* j k */
	{0x0C,0x04,0x04,0x04,0x04,0x04,0x0E}, {0x00,0x00,0x1A,0x15,0x15,0x11,0x11}, /* l m */
	{0x00,0x00,0x16,0x19,0x11,0x11,0x11}, {0x00,0x00,0x0E,0x11,0x11,0x11,0x0E}, /* n o */
	{0x00,0x00,0x1E,0x11,0x1E,0x10,0x10}, {0x00,0x00,0x0D,0x13,0x0F,0x01,0x01}, /* p q */
	{0x00,0x00,0x16,0x19,0x10,0x10,0x10}, {0x00,0x00,0x0E,0x10,0x0E,0x01,0x1E}, /* r s */
	{0x08,0x08,0x1C,0x08,0x08,0x09,0x06}, {0x00,0x00,0x11,0x11,0x11,0x13,0x0D}, /* t u */
	{0x00,0x00,0x11,0x11,0x11,0x0A,0x04}, {0x00,0x00,0x11,0x11,0x15,0x15,0x0A}, /* v w */
	{0x00,0x00,0x11,0x0A,0x04,0x0A,0x11}, {0x00,0x00,0x11,0x11,0x0F,0x01,0x0E}, /* x y */
	{0x00,0x00,0x1F,0x02,0x04,0x08,0x1F}, {0x02,0x04,0x04,0x08,0x04,0x04,0x02}, /* z { */
	{0x04,0x04,0x04,0x04,0x04,0x04,0x04}, {0x08,0x04,0x04,0x02,0x04,0x04,0x08}, /* | } */
	{0x00,0x00,0x08,0x15,0x02,0x00,0x00}                                        /* ~   */
};
/* Any other character (Korean, for one) is drawn as a box. */
static const unsigned char BOX[7] = {0x1F,0x11,0x11,0x11,0x11,0x11,0x1F};

/* The picture as shown: the frame turned rot degrees clockwise (0, 90, 180, 270). */
typedef struct { u32 *p; int w, h, rot, sw, sh, scale; } Canvas;

static void put(const Canvas *c, int sx, int sy, u32 col)
{
	int bx, by;
	if (sx < 0 || sy < 0 || sx >= c->sw || sy >= c->sh) return;
	switch (c->rot) {
	case 90: bx = sy; by = c->h - 1 - sx; break;
	case 180: bx = c->w - 1 - sx; by = c->h - 1 - sy; break;
	case 270: bx = c->w - 1 - sy; by = sx; break;
	default: bx = sx; by = sy; break;
	}
	c->p[(size_t)by * c->w + bx] = col;
}

/* Next character of a (modified) UTF-8 string; returns the glyph, advances *s. */
static const unsigned char *next_glyph(const char **s)
{
	unsigned char ch = (unsigned char)**s;
	(*s)++;
	if (ch < 0x80) return FONT[ch < 32 || ch > 126 ? 0 : ch - 32];
	while (((unsigned char)**s & 0xC0) == 0x80) (*s)++;
	return BOX;
}

static int text_width(const Canvas *c, const char *s)
{
	int n = 0;
	while (*s) { next_glyph(&s); n++; }
	return n ? n * 6 * c->scale - c->scale : 0;
}

static void draw_text(const Canvas *c, int x, int y, const char *s, u32 col)
{
	int pass, k = c->scale;
	for (pass = 0; pass < 2; pass++) { /* a dark shadow first, then the text */
		const char *t = s;
		int cx = x + (pass ? 0 : 1), cy = y + (pass ? 0 : 1);
		u32 ink = pass ? col : 0xFF000000u;
		while (*t) {
			const unsigned char *g = next_glyph(&t);
			int r, b, i, j;
			for (r = 0; r < 7; r++)
				for (b = 0; b < 5; b++)
					if (g[r] & (0x10 >> b))
						for (j = 0; j < k; j++)
							for (i = 0; i < k; i++) put(c, cx + b * k + i, cy + r * k + j, ink);
			cx += 6 * k;
		}
	}
}

/*
 * Title at the top left, date and time at the bottom right of the picture as shown. The app
 * turns the frame +90 degrees (-90 for the front camera, whose frames have both flips), and a
 * further -90 in orientation 2 (landscape).
 */
static void stamp(JNIEnv *env, u32 *p, const Job *j)
{
	Canvas c;
	int rot = (j->flipX && j->flipY ? -90 : 90) + (j->orient == 2 ? -90 : 0), m;
	c.p = p; c.w = j->w; c.h = j->h;
	c.rot = ((rot % 360) + 360) % 360;
	c.sw = (c.rot == 90 || c.rot == 270) ? j->h : j->w;
	c.sh = (c.rot == 90 || c.rot == 270) ? j->w : j->h;
	c.scale = (j->w < j->h ? j->w : j->h) / 160;
	if (c.scale < 1) c.scale = 1;
	m = 4 * c.scale;
	if (j->title && j->text) {
		const char *t = (*env)->GetStringUTFChars(env, j->text, NULL);
		if (t) {
			draw_text(&c, m, m, t, j->tcol);
			(*env)->ReleaseStringUTFChars(env, j->text, t);
		}
	}
	if (j->date) {
		char buf[32];
		time_t now = time(NULL);
		struct tm tmv;
		int x;
		localtime_r(&now, &tmv);
		strftime(buf, sizeof buf, "%Y-%m-%d %H:%M:%S", &tmv);
		x = c.sw - m - text_width(&c, buf);
		draw_text(&c, x < m ? m : x, c.sh - m - 7 * c.scale, buf, j->dcol);
	}
}

/* ---------------------------------------------------------------- the common run */

static jboolean run(JNIEnv *env, jbyteArray yuv, jintArray argb, const Job *j)
{
	int w = j->w, h = j->h, x, y;
	size_t n;
	jbyte *in;
	u32 *img, *out;
	if (w <= 0 || h <= 0 || !yuv || !argb) return JNI_FALSE;
	n = (size_t)w * h;
	if ((size_t)(*env)->GetArrayLength(env, yuv) < n + (size_t)((w + 1) & ~1) * ((h + 1) / 2)
			|| (size_t)(*env)->GetArrayLength(env, argb) < n)
		return JNI_FALSE;
	img = (u32 *)malloc(n * sizeof(u32));
	out = (u32 *)malloc(n * sizeof(u32));
	in = img && out ? (*env)->GetByteArrayElements(env, yuv, NULL) : NULL;
	if (!in) { free(img); free(out); return JNI_FALSE; }
	nv21_to_rgb((const unsigned char *)in, img, w, h, j->adjust, j->bright, j->contrast);
	(*env)->ReleaseByteArrayElements(env, yuv, in, JNI_ABORT);

	effect(img, w, h, j->effect);
	apply_mask(env, j->mask, img, w, h);
	apply_layer(env, j->layer, j->layerMask, img, w, h);

	for (y = 0; y < h; y++) {
		const u32 *src = img + (size_t)(j->flipY ? h - 1 - y : y) * w;
		u32 *dst = out + (size_t)y * w;
		if (j->flipX) for (x = 0; x < w; x++) dst[x] = src[w - 1 - x];
		else memcpy(dst, src, (size_t)w * sizeof(u32));
	}
	if (j->date || j->title) stamp(env, out, j);

	(*env)->SetIntArrayRegion(env, argb, 0, (jsize)n, (const jint *)out);
	free(img);
	free(out);
	return JNI_TRUE;
}

static u32 rgb_arg(jint r, jint g, jint b) { return PACK(r, g, b); }

/* The arguments every effect call shares (see EffectProcessTask / FrameProcessor). */
static Job job(jint w, jint h, jint effect_type, jint bright, jint contrast, jboolean flipX,
		jboolean flipY, jboolean date, jboolean title, jstring text)
{
	Job j;
	memset(&j, 0, sizeof j);
	j.w = w; j.h = h; j.effect = effect_type; j.bright = bright; j.contrast = contrast;
	j.flipX = flipX; j.flipY = flipY; j.date = date; j.title = title; j.text = text;
	j.adjust = 1; j.orient = 1;
	j.tcol = DEFAULT_TITLE_COLOR; j.dcol = DEFAULT_DATE_COLOR;
	return j;
}

/* width_length = bright, x_position = contrast, useYUV = date/time stamp, usePreview = title
 * stamp, umzzal_path = title text; reserved1 = orientation, reserved2..7 = title RGB, date RGB. */
#define EFFECT_CALL(NAME, FX) \
JNIEXPORT jboolean JNICALL Java_kr_co_galnetra_jni_GomsNative_##NAME(JNIEnv *env, jobject self, \
		jint width, jint height, jbyteArray yuv, jintArray argb, jint filter_type, \
		jint width_length, jint x_position, jboolean flipX, jboolean flipY, jboolean useYUV, \
		jboolean usePreview, jstring umzzal_path, jint r1, jint r2, jint r3, jint r4, jint r5, \
		jint r6, jint r7) \
{ \
	Job j = job(width, height, FX, width_length, x_position, flipX, flipY, useYUV, usePreview, \
			umzzal_path); \
	(void)self; (void)filter_type; \
	j.orient = r1; j.tcol = rgb_arg(r2, r3, r4); j.dcol = rgb_arg(r5, r6, r7); \
	return run(env, yuv, argb, &j); \
}

EFFECT_CALL(applySketchbookEffect, FX_SKETCH)
EFFECT_CALL(applySketchColorEffect, FX_COLOR_SKETCH)
EFFECT_CALL(applyCartoonEffect, FX_CARTOON)

JNIEXPORT jboolean JNICALL Java_kr_co_galnetra_jni_GomsNative_applyFilterEffect(JNIEnv *env,
		jobject self, jint width, jint height, jbyteArray yuv, jintArray argb, jint filter_type,
		jint width_length, jint x_position, jboolean flipX, jboolean flipY, jboolean useYUV,
		jboolean usePreview, jstring umzzal_path, jintArray filter_data, jint r1, jint r2,
		jint r3, jint r4, jint r5, jint r6, jint r7)
{
	Job j = job(width, height, FX_PLAIN, width_length, x_position, flipX, flipY, useYUV,
			usePreview, umzzal_path);
	(void)self; (void)filter_type;
	j.mask = filter_data;
	j.orient = r1; j.tcol = rgb_arg(r2, r3, r4); j.dcol = rgb_arg(r5, r6, r7);
	return run(env, yuv, argb, &j);
}

/* No orientation or colours are passed: portrait and the app's default colours. */
JNIEXPORT jboolean JNICALL Java_kr_co_galnetra_jni_GomsNative_applyLayer(JNIEnv *env,
		jobject self, jint width, jint height, jbyteArray yuv, jintArray argb, jint filter_type,
		jint width_length, jint x_position, jboolean flipX, jboolean flipY, jboolean useYUV,
		jboolean usePreview, jstring umzzal_path, jintArray layer_data,
		jintArray mask_layer_data)
{
	Job j = job(width, height, FX_PLAIN, width_length, x_position, flipX, flipY, useYUV,
			usePreview, umzzal_path);
	(void)self; (void)filter_type;
	j.layer = layer_data;
	j.layerMask = mask_layer_data;
	return run(env, yuv, argb, &j);
}

JNIEXPORT jboolean JNICALL Java_kr_co_galnetra_jni_GomsNative_BaseUmzzal(JNIEnv *env,
		jobject self, jint width, jint height, jbyteArray yuv, jintArray argb, jboolean flipX,
		jboolean flipY)
{
	Job j = job(width, height, FX_PLAIN, 50, 10, flipX, flipY, JNI_FALSE, JNI_FALSE, NULL);
	(void)self;
	j.adjust = 0;
	return run(env, yuv, argb, &j);
}

/* filter_type = effect number; imageProcessing_type = orientation; reserved1..6 = colours. */
JNIEXPORT jboolean JNICALL Java_kr_co_galnetra_jni_GomsNative_ImageProcessing(JNIEnv *env,
		jobject self, jint width, jint height, jbyteArray yuv, jintArray argb, jint filter_type,
		jint width_length, jint x_position, jboolean flipX, jboolean flipY, jboolean useYUV,
		jboolean usePreview, jstring umzzal_path, jint imageProcessing_type, jint r1, jint r2,
		jint r3, jint r4, jint r5, jint r6)
{
	Job j = job(width, height, filter_type, width_length, x_position, flipX, flipY, useYUV,
			usePreview, umzzal_path);
	(void)self;
	j.orient = imageProcessing_type;
	j.tcol = rgb_arg(r1, r2, r3);
	j.dcol = rgb_arg(r4, r5, r6);
	return run(env, yuv, argb, &j);
}

/* ---------------------------------------------------------------- photo filter shaders */

#define SH_HEAD "precision mediump float;\n" \
	"varying vec2 vTextureCoord;\n" \
	"uniform sampler2D sTexture;\n" \
	"const vec3 W = vec3(0.299, 0.587, 0.114);\n"
#define TEX(uv) "texture2D(sTexture, " uv ")"
#define MAIN_C "void main() {\n  vec4 c = " TEX("vTextureCoord") ";\n  float y = dot(c.rgb, W);\n"
#define OUT(rgb) "  gl_FragColor = vec4(clamp(" rgb ", 0.0, 1.0), c.a);\n}\n"
#define LUM_AT "float lum(vec2 o) { return dot(" TEX("vTextureCoord + o") ".rgb, W); }\n"
#define SOBEL "  const float d = 0.002;\n" \
	"  float tl = lum(vec2(-d, -d)), t = lum(vec2(0.0, -d)), tr = lum(vec2(d, -d));\n" \
	"  float l = lum(vec2(-d, 0.0)), r = lum(vec2(d, 0.0));\n" \
	"  float bl = lum(vec2(-d, d)), b = lum(vec2(0.0, d)), br = lum(vec2(d, d));\n" \
	"  float gx = tr + 2.0 * r + br - tl - 2.0 * l - bl;\n" \
	"  float gy = bl + 2.0 * b + br - tl - 2.0 * t - tr;\n" \
	"  float e = length(vec2(gx, gy));\n"

static const char *const SHADERS[25] = {
	/* 0 original */
	MAIN_C OUT("c.rgb"),
	/* 1 grey */
	MAIN_C OUT("vec3(y)"),
	/* 2 sepia */
	MAIN_C OUT("vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)),"
			" dot(c.rgb, vec3(0.272, 0.534, 0.131)))"),
	/* 3 negative */
	MAIN_C OUT("1.0 - c.rgb"),
	/* 4 warm */
	MAIN_C OUT("c.rgb * vec3(1.15, 1.02, 0.8) + vec3(0.03, 0.01, 0.0)"),
	/* 5 cool */
	MAIN_C OUT("c.rgb * vec3(0.82, 0.98, 1.2) + vec3(0.0, 0.01, 0.04)"),
	/* 6 vintage */
	MAIN_C "  float v = 1.0 - 0.8 * pow(distance(vTextureCoord, vec2(0.5)), 2.0);\n"
	OUT("(mix(vec3(y) * vec3(1.0, 0.88, 0.65), c.rgb, 0.35) * 0.85 + 0.08) * v"),
	/* 7 posterize */
	MAIN_C OUT("floor(c.rgb * 3.999) / 3.0"),
	/* 8 emboss */
	LUM_AT MAIN_C "  float e = 0.5 + 2.0 * (lum(vec2(0.002)) - lum(vec2(-0.002)));\n" OUT("vec3(e)"),
	/* 9 edges */
	LUM_AT MAIN_C SOBEL OUT("c.rgb * e * 3.0"),
	/* 10 pencil sketch */
	LUM_AT MAIN_C SOBEL OUT("vec3(1.0 - e * 2.5) * vec3(1.0, 0.98, 0.94)"),
	/* 11 blur */
	MAIN_C "  vec3 s = vec3(0.0);\n"
	"  for (int i = -2; i <= 2; i++) {\n"
	"    for (int j = -2; j <= 2; j++) {\n"
	"      s += " TEX("vTextureCoord + vec2(float(i), float(j)) * 0.003") ".rgb;\n"
	"    }\n  }\n"
	OUT("s / 25.0"),
	/* 12 sharpen */
	MAIN_C "  const float d = 0.002;\n"
	"  vec3 n = " TEX("vTextureCoord + vec2(d, 0.0)") ".rgb + " TEX("vTextureCoord - vec2(d, 0.0)")
	".rgb + " TEX("vTextureCoord + vec2(0.0, d)") ".rgb + " TEX("vTextureCoord - vec2(0.0, d)")
	".rgb;\n" OUT("c.rgb * 5.0 - n"),
	/* 13 mosaic */
	"void main() {\n  vec4 c = " TEX("(floor(vTextureCoord * 48.0) + 0.5) / 48.0") ";\n"
	OUT("c.rgb"),
	/* 14 solarize */
	MAIN_C OUT("mix(c.rgb, 1.0 - c.rgb, step(0.5, c.rgb))"),
	/* 15 thermal */
	MAIN_C "  vec3 lo = mix(vec3(0.0, 0.0, 1.0), vec3(0.0, 1.0, 0.0), clamp(y * 2.0, 0.0, 1.0));\n"
	"  vec3 hi = mix(vec3(1.0, 1.0, 0.0), vec3(1.0, 0.0, 0.0), clamp(y * 2.0 - 1.0, 0.0, 1.0));\n"
	OUT("mix(lo, hi, step(0.5, y))"),
	/* 16 mirror */
	"void main() {\n  vec2 uv = vTextureCoord;\n  if (uv.x > 0.5) uv.x = 1.0 - uv.x;\n"
	"  vec4 c = " TEX("uv") ";\n" OUT("c.rgb"),
	/* 17 vignette */
	MAIN_C OUT("c.rgb * (1.0 - smoothstep(0.3, 0.75, distance(vTextureCoord, vec2(0.5))))"),
	/* 18 bright */
	MAIN_C OUT("c.rgb * 1.25 + 0.08"),
	/* 19 high contrast */
	MAIN_C OUT("(c.rgb - 0.5) * 1.6 + 0.5"),
	/* 20 vivid */
	MAIN_C OUT("mix(vec3(y), c.rgb, 1.8)"),
	/* 21 black and white */
	MAIN_C OUT("vec3(step(0.5, y))"),
	/* 22 red accent */
	MAIN_C "  float k = smoothstep(0.05, 0.2, c.r - max(c.g, c.b));\n" OUT("mix(vec3(y), c.rgb, k)"),
	/* 23 cross process */
	MAIN_C OUT("vec3(smoothstep(0.05, 0.95, c.r), c.g * 1.1 + 0.02, c.b * 0.7 + 0.15)"),
	/* 24 night vision */
	MAIN_C "  float s = 0.85 + 0.15 * sin(vTextureCoord.y * 800.0);\n"
	OUT("vec3(0.1, 1.0, 0.2) * y * 1.5 * s"),
};

JNIEXPORT jstring JNICALL Java_kr_co_galnetra_jni_GomsNative_getShader(JNIEnv *env, jobject self,
		jint shader_type)
{
	const char *body = SHADERS[shader_type >= 0 && shader_type < 25 ? shader_type : 0];
	size_t a = strlen(SH_HEAD), b = strlen(body);
	char *s = (char *)malloc(a + b + 1);
	jstring r;
	(void)self;
	if (!s) return NULL;
	memcpy(s, SH_HEAD, a);
	memcpy(s + a, body, b + 1);
	r = (*env)->NewStringUTF(env, s);
	free(s);
	return r;
}
