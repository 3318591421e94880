/*
 * Translates one integer code into another through a fixed switch table. Every output from 1 to
 * 35, plus 45, comes from exactly one input, except 23, which inputs 42, 43 and 44 all share. This
 * makes the map invertible for every other output. 0 is never a table output, so it marks an input
 * that has no mapping.
 */
package obnonia.qlmobile.tools;

/**
 * 按键键值对照表
 * 
 */

public class KeyCodeMapper
{
    /**
     * Inputs 101 to 107 map to the consecutive run 8 to 14, and 6 and 7 map to themselves. Any
     * value not listed, negative ones included, falls to the default; for example, mapKeyCode(5)
     * returns 3 and mapKeyCode(9) returns 0.
     */
    public static int mapKeyCode(int keycode)
    {
        int result = 0;
        
        switch (keycode)
        {
            case 1:
                result = 15;
                break;
            case 2:
                result = 24;
                break;
            case 3:
                result = 16;
                break;
            case 4:
                result = 17;
                break;
            case 5:
                result = 3;
                break;
            case 6:
                result = 6;
                break;
            case 7:
                result = 7;
                break;
            case 8:
                result = 45;
                break;
            case 10:
                result = 35;
                break;
            case 14:
                result = 19;
                break;
            case 15:
                result = 4;
                break;
            case 16:
                result = 5;
                break;
            case 17:
                result = 2;
                break;
            case 18:
                result = 28;
                break;
            
            case 23:
                result = 1;
                break;
            case 24:
                result = 18;
                break;
            case 25:
                result = 21;
                break;
            case 26:
                result = 22;
                break;
            
            case 40:
                result = 20;
                break;
            // Three inputs share one result, so an output of 23 alone cannot tell which of them
            // was given.
            case 42:
            case 43:
            case 44:
                result = 23;
                break;
            case 46:
                result = 27;
                break;
            
            case 60:
                result = 30;
                break;
            case 61:
                result = 32;
                break;
            case 62:
                result = 33;
                break;
            
            case 72:
                result = 29;
                break;
            case 73:
                result = 31;
                break;
            case 75:
                result = 34;
                break;
            
            case 84:
                result = 25;
                break;
            case 85:
                result = 26;
                break;
            
            case 101:
                result = 8;
                break;
            case 102:
                result = 9;
                break;
            case 103:
                result = 10;
                break;
            case 104:
                result = 11;
                break;
            case 105:
                result = 12;
                break;
            case 106:
                result = 13;
                break;
            case 107:
                result = 14;
                break;
            
            // 未列出的键值返回0
            default:
                result = 0;
                break;
        }
        return result;
    }
    
}
