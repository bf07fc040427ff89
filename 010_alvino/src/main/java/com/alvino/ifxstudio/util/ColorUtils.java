package com.alvino.ifxstudio.util;

import java.awt.Color;

public class ColorUtils {

    static final float HUE_RANGE = 180;
    static final float SATURATION_RANGE = 100;
    
    /** Adjusts the lightness of a color. The source lightness is raised to at least 0.4 and then
     * moved towards 1 (for values above 0.5) or towards 0 (for values up to 0.5)
     * 
     * @param c The color to adjust
     * @param l A number between 0 and 1 that reflects a lightness value between 0 and 1
     * @return A new instance of {@link Color} that is an adjusted lightness color
     */
    
    public static Color adjustLightness( final Color c, final float l ){
        
        if( c == null )
            return null;
        
        // get the current hsl

        float[] hsl = toHsl( c );
        
        // check the lightness value to translate
        
        if( hsl[2] < 0.4 )
            hsl[2] = 0.4f;
        
        if( l > 0.5 ){
            hsl[2] = (float)( hsl[2] + ( ( 1f - hsl[2] ) *2*(  l - 0.5 ) ) );
        }
        else {
            hsl[2] = (float)( hsl[2] - ( hsl[2] * 2*(  0.5 - l ) ) );
        }
        
        int rgb = toRgb( hsl );
        return new Color( rgb );
    }
    
    public static float[] toHsl( final Color color ){
        float r = color.getRed() / 256.0f;
        float g = color.getGreen() / 256.0f;;
        float b = color.getBlue() / 256.0f;;
        
        float max = Math.max( r, Math.max( g, b ) );
        float min = Math.min( r, Math.min( g, b ) );
        float h, s, l;

        l = (max + min) / 2.0f;
        if (max == min) {
            s = h = 0.0f;
        }
        else {
            float d = max - min;
            s = l < 0.5f ? d / (max + min) : d / (2.0f - max - min);
            if (r == max) {
                h = (g - b) / d;
            }
            else if (g == max) { 
                h = (b - r) / d + 2.0f; 
            }
            else { 
                h = (r- g) / d + 4.0f; 
            }


            h /= 6.0f;
            if (h < 0.0f) h += 1.0f;
        }

        return new float[]{
           h,
           s,
           l   
        };
    }
    
    public static int toRgb( final float[] hsl ){
        float r, g, b;
        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        
        if (s == 0f) {
            r = g = b = l; // achromatic
        }
        else {
            float q = l < 0.5f ? l * (1.0f + s) : l + s - l * s;
            float p = 2.0f * l - q;
            float tr = h + 1.0f / 3.0f;
            if (tr > 1.0f) tr -= 1.0f;
            float tb = h - 1.0f / 3.0f;
            if (tb < 0.0f) tb += 1.0f;
            r = hue(p, q, tr);
            g = hue(p, q, h);
            b = hue(p, q, tb);
        }
        
        return (((int) (r * 255) & 0xFF) << 16) + (((int) (g * 255) & 0xFF) << 8) + ((int) (b * 255) & 0xFF);
    }
    
    private static float hue(float p, float q, float h) {
        float t = h;

        if (t < 1f/6f) return p + (q - p) * 6.0f * t;
        if (t < 1f/2f) return q;
        if (t < 2f/3f) return p + (q - p) * (2f/3f - t) * 6.0f;

        return p;
    }
    
    /** This method returns an array which represents the difference between the HSL values 
     * of the given sample values and the HSL values of the target.  The difference values can be
     * applied to all colors such that the theme is maintained
     * 
     * @param hsl the sample HSL value
     * @param trg the target H, S, and L values
     * @return the hsl delta 
     */
    
    public static int[] diffHsl( final float[] hsl, final float trg[] ){
        return new int[]{
                
                diffValue( hsl[0], trg[0], HUE_RANGE, true ), // hue 
                diffValue( hsl[1], trg[1], SATURATION_RANGE, false ), // sat
                diffValue( hsl[2], trg[2], SATURATION_RANGE, false ) // lum
        };
    }
    
    public static float[] applyHsl( final float[] hsl, final int[] deltas ){
        
        return new float[]{
                applyDelta( hsl[0], deltas[0], HUE_RANGE, true ),
                applyDelta( hsl[1], deltas[1], SATURATION_RANGE, false ),
                applyDelta( hsl[2], deltas[2], SATURATION_RANGE, false )
        };
    }
    
    private static int diffValue( final float sample, final float actual, final float range, final boolean isCircular ){
        
        if( isCircular ){
            int diff = (int)( ( actual - sample ) * 2 * range );
        
            if( diff > range ){
                diff -= (int)(range * 2);
            }
            else if( diff < -range ){
               diff += (int)(range * 2);
            }
            
            return diff;
        }
        else if( sample != 0 ){
            return (int)( ( actual - sample ) * range / sample );
        }
        else {
            return (int)( ( actual - sample ) * range );
        }
    }
    
    private static float applyDelta( final float trg, final int delta, final float range, final boolean isCircular ){
        
        if( isCircular ){
            float res = trg + ( (float)delta / ( 2 * range ) );
            
            if( res < 0 ){
                return res + 1;
            }
            else if( res > 1 ){
                return res - 1;
            }
            
            return res;
        }
        else if( delta > 0 ){
            return trg + ((1 - trg) * (float)delta / range );
        }
        else {
            return trg + ( trg * (float)delta / range );
        }
    }
    
    public static Color toGray( final Color color ){
        int gray = (int)( color.getRed() * 0.30 + color.getGreen() * 0.59 + color.getBlue() * 0.11 );
        
        return new Color( gray, gray, gray );
    }
}
