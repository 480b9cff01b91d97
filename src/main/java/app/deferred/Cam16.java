/*
 * Converts colors between packed ARGB and CAM16 appearance values (hue, chroma, lightness J, a
 * J-derived brightness value and UCS-style a/b axes). fromArgb runs the forward path: channel
 * linearization, an RGB-to-XYZ matrix, an XYZ-to-cone matrix, per-channel scaling by rgbD, the
 * 0.42-power compression, then hue, J and chroma. toArgb runs those steps in reverse from hue,
 * chroma and lightness, using the viewing conditions it is given. fromJch builds an instance
 * straight from J, C and h. Both factories use PhotoAdapter.DEFAULT, so a round trip matches only
 * when toArgb gets those same conditions.
 */
package app.deferred;

import android.graphics.Color;

import com.bumptech.glide.PlatformHelpers;

import colorspace.XyzConverter;

public final class Cam16 {

    public final float hue;           // 色相
    public final float chroma;        // 彩度
    public final float lightness;     // 明度
    /**
     * Holds 1.7J / (1 + 0.007J), computed from lightness rather than from the adapted signal; for
     * example, J = 100 gives 170 / 1.7 = 100.
     */
    public final float brightness;
    /**
     * Colorfulness compressed by log(1 + 0.0228M) * 43.85965 and multiplied by cos(hue); bAxis
     * uses sin(hue). Together they are the polar-to-Cartesian form of the same point.
     */
    public final float aAxis;
    public final float bAxis;

    /**
     * The alpha byte of argb is never read; only the red, green and blue channels feed the result.
     */
    public static Cam16 fromArgb(int argb) {
        PhotoAdapter viewingConditions = PhotoAdapter.DEFAULT;

        // sRGB → linear RGB
        float linR = PlatformHelpers.linearized(Color.red(argb));
        float linG = PlatformHelpers.linearized(Color.green(argb));
        float linB = PlatformHelpers.linearized(Color.blue(argb));

        // linear RGB → XYZ
        float[][] rgb = PlatformHelpers.SRGB_TO_XYZ;
        float x0 = rgb[0][0] * linR + rgb[0][1] * linG + rgb[0][2] * linB;
        float y0 = rgb[1][0] * linR + rgb[1][1] * linG + rgb[1][2] * linB;
        float z0 = rgb[2][0] * linR + rgb[2][1] * linG + rgb[2][2] * linB;

        // XYZ → 锥形响应
        float[][] xyzToCone = PlatformHelpers.XYZ_TO_CAM16RGB;
        float rA = xyzToCone[0][0] * x0 + xyzToCone[0][1] * y0 + xyzToCone[0][2] * z0;
        float gA = xyzToCone[1][0] * x0 + xyzToCone[1][1] * y0 + xyzToCone[1][2] * z0;
        float bA = xyzToCone[2][0] * x0 + xyzToCone[2][1] * y0 + xyzToCone[2][2] * z0;

        // 应用适应性变换
        float[] rgbD = viewingConditions.rgbD;
        float rAF = rgbD[0] * rA;
        float gAF = rgbD[1] * gA;
        float bAF = rgbD[2] * bA;

        // 非线性响应
        float fl = viewingConditions.fl;
        // The power is taken of the absolute value, and signum on the next lines puts the sign
        // back, so negative cone responses map to negative adapted values and never produce NaN.
        float rPow = (float) Math.pow(Math.abs(rAF) * fl / 100.0, 0.42);
        float gPow = (float) Math.pow(Math.abs(gAF) * fl / 100.0, 0.42);
        float bPow = (float) Math.pow(Math.abs(bAF) * fl / 100.0, 0.42);
        float rAdapted = Math.signum(rAF) * 400.0f * rPow / (rPow + 27.13f);
        float gAdapted = Math.signum(gAF) * 400.0f * gPow / (gPow + 27.13f);
        float bAdapted = Math.signum(bAF) * 400.0f * bPow / (bPow + 27.13f);

        // 计算色相组件
        float a = (float) (gAdapted * -12.0 + rAdapted * 11.0 + bAdapted) / 11.0f;
        float b = (float) (rAdapted + gAdapted - bAdapted * 2.0) / 9.0f;
        float u = (20.0f * rAdapted + 20.0f * gAdapted + 21.0f * bAdapted) / 20.0f;
        float p2 = (40.0f * rAdapted + 20.0f * gAdapted + bAdapted) / 20.0f;

        // 计算色相
        float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = 3.1415927f * hue / 180.0f;

        // 计算明度 (J)
        float jz = viewingConditions.nbb * p2;
        // J is 100 * (A / Aw)^(c*z), where A = nbb * p2, so the adaptation white aw maps to J =
        // 100 and a zero signal maps to 0.
        float j = 100.0f * (float) Math.pow(jz / viewingConditions.aw, viewingConditions.zExponent * viewingConditions.surroundFactor);
        Math.sqrt(j / 100.0f);
        float awPlus4 = viewingConditions.aw + 4.0f;

        // 计算彩度
        float t = (float) (Math.cos((hue < 20.14 ? 360.0f + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * viewingConditions.nc * viewingConditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305f);
        // t, just above, uses hue + 360 below 20.14 degrees so that the eccentricity cosine reads
        // hue on one continuous range. alpha raises t to 0.9 and scales it by the backgroundRatio
        // term, and cz = alpha * sqrt(J/100) is the value stored as chroma.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        float cz = alpha * (float) Math.sqrt(j / 100.0);
        float m = viewingConditions.flRoot * cz;
        Math.sqrt(alpha * viewingConditions.surroundFactor / awPlus4);

        // 计算 CAM16-UCS 坐标
        float m16 = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;

        float v = 1.7f * j / (1.0f + 0.007f * j);

        float aAxis = m16 * (float) Math.cos(hueRadians);
        float bAxis = m16 * (float) Math.sin(hueRadians);

        return new Cam16(hue, cz, j, v, aAxis, bAxis);
    }

    /**
     * The inputs are stored unchanged. Only the brightness value and the a/b axes are derived,
     * from M = flRoot * C and the hue in radians.
     */
    public static Cam16 fromJch(float j, float C, float h) {
        PhotoAdapter viewingConditions = PhotoAdapter.DEFAULT;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float awPlus4 = viewingConditions.aw + 4.0f;
        float m = viewingConditions.flRoot * C;
        Math.sqrt(C / (float) Math.sqrt(jRatio) * viewingConditions.surroundFactor / awPlus4);
        float m16 = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hRad = 3.1415927f * h / 180.0f;
        float aAxis = m16 * (float) Math.cos(hRad);
        float bAxis = m16 * (float) Math.sin(hRad);
        return new Cam16(h, C, j, 1.7f * j / (0.007f * j + 1.0f), aAxis, bAxis);
    }

    /**
     * The j and astar/bstar parameters go into lightness and aAxis/bAxis unchanged; no range
     * checks are made.
     */
    public Cam16(
            float hue, float chroma, float j, float brightness, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = j;
        this.brightness = brightness;
        this.aAxis = astar;
        this.bAxis = bstar;
    }

    public final int toArgb(PhotoAdapter viewParams) {
        // If chroma or lightness is zero, alpha is forced to 0, which avoids dividing by sqrt(0).
        // That gives t = 0, gamma = 0 and a = b = 0, so the result is achromatic.
        float alpha =
                (chroma == 0.0 || lightness == 0.0) ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
        float t =
                (float)
                        Math.pow(
                                alpha / Math.pow(1.64 - Math.pow(0.29, viewParams.backgroundRatio), 0.73),
                                1.0 / 0.9);
        double hueRadians = hue * 3.1415927f / 180.0f;
        float e = (float) (Math.cos(hueRadians + 2) + 3.8) * 0.25f;
        float p1 = (50000.0f / 13.0f) * e * viewParams.nc * viewParams.ncb;
        // This inverts the forward J formula: (J/100)^(1/(c*z)) gives A / Aw, and the next line
        // turns that into p3 = A / nbb.
        float p2 =
                (float)
                        Math.pow(lightness / 100.0,
                                1.0 / viewParams.surroundFactor / viewParams.zExponent);
        float p3 = p2 * viewParams.aw / viewParams.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma solves the forward chroma equation for the opponent magnitude, given t, hue, the
        // achromatic p3 and the p1 scale factor.
        float gamma = (0.305f + p3) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        float a = gamma * hCos;
        float b = gamma * hSin;
        float rA = (p3 * 460.0f + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (p3 * 460.0f - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p3 * 460.0f - 220.0f * a - 6300.0f * b) / 1403.0f;

        // This inverts the 400x / (x + 27.13) compression; the max(0, ...) makes any |rA| of 400
        // or more yield 0 instead of a negative base.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewParams.fl) * (float) Math.pow(rCBase, 1.0 / 0.42);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewParams.fl) * (float) Math.pow(gCBase, 1.0 / 0.42);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewParams.fl) * (float) Math.pow(bCBase, 1.0 / 0.42);
        // Dividing by rgbD undoes the per-channel scaling applied in fromArgb before the
        // cone-to-XYZ matrix is applied.
        float rF = rC / viewParams.rgbD[0];
        float gF = gC / viewParams.rgbD[1];
        float bF = bC / viewParams.rgbD[2];

        // 锥形响应 → XYZ
        float[][] coneToXyz = PlatformHelpers.CAM16RGB_TO_XYZ;
        float x = coneToXyz[0][0] * rF + coneToXyz[0][1] * gF + coneToXyz[0][2] * bF;
        float y = coneToXyz[1][0] * rF + coneToXyz[1][1] * gF + coneToXyz[1][2] * bF;
        float z = coneToXyz[2][0] * rF + coneToXyz[2][1] * gF + coneToXyz[2][2] * bF;

        return XyzConverter.argbFromXyz(x, y, z);
    }

}
