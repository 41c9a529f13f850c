/*
 * Mixes two ARGB colours in linear light: each RGB channel is decoded with the sRGB transfer
 * curve, interpolated, then re-encoded, while alpha is interpolated directly.
 */
package unnamed;

public class ColorBlender {
    private static float toLinear(float component) {
        return (component <= 0.04045f) ? (component / 12.92f) : (float)Math.pow(((component + 0.055f) / 1.055f), 2.4f);
    }

    private static float toSrgb(float component) {
        return (component <= 0.0031308f) ? (component * 12.92f) : (float)(1.055f * Math.pow(component, 1f / 2.4f) - 0.055f);
    }

    public static int blendColors(float ratio, int color1, int color2) {
        // Equal inputs return at once, which skips the float round trip and any rounding drift.
        if (color1 == color2) return color1;

        float a1 = ((color1 >> 24) & 0xFF) / 255.0f;
        float r1 = toLinear(((color1 >> 16) & 0xFF) / 255.0f);
        float g1 = toLinear(((color1 >> 8) & 0xFF) / 255.0f);
        float b1 = toLinear((color1 & 0xFF) / 255.0f);

        float a2 = ((color2 >> 24) & 0xFF) / 255.0f;
        float r2 = toLinear(((color2 >> 16) & 0xFF) / 255.0f);
        float g2 = toLinear(((color2 >> 8) & 0xFF) / 255.0f);
        float b2 = toLinear((color2 & 0xFF) / 255.0f);

        // Example: black and white at ratio 0.5 give linear 0.5, which re-encodes to about 0.735,
        // or 188 after scaling, not 128. Nothing clamps ratio, so values within 0..1 keep each
        // channel within 0..255.
        float r = toSrgb(r1 + (r2 - r1) * ratio) * 255.0f;
        float g = toSrgb(g1 + (g2 - g1) * ratio) * 255.0f;
        float b = toSrgb(b1 + (b2 - b1) * ratio) * 255.0f;
        int a = Math.round((a1 + (a2 - a1) * ratio) * 255.0f);

        return (a << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
    }
}
