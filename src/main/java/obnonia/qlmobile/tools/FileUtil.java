/*
 * Path helpers. splitPath turns a path into every prefix that ends before a '/' plus the whole
 * path, and createFilePath walks those prefixes to make missing folders before creating the final
 * empty file. FileLogger calls fileExists and createFilePath before opening its log.
 */
package obnonia.qlmobile.tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 处理文件，文件夹，路径文件的操作类
 * 
 */
public class FileUtil
{
    /**
     * 创建路径，整个路径中所有不存在的文件夹都会被创建
     * 
     * @param pathName路径名
     * @return 创建不成功返回false
     */
    public static boolean createFilePath(String pathName)
    {
        // 数组包含的每一个是完整的路径xx/xx/...
        String[] strAry = splitPath(pathName);
        for (int i = 0; i < strAry.length; i++)
        {
            File file = new File(strAry[i]);
            // The last prefix is the file itself. An existing regular file yields false; otherwise
            // the result is that of createNewFile, which is also false if a directory already has
            // that name.
            if (i == strAry.length - 1)
            {
                if (file.isFile())
                {
                    return false;
                }
                else
                {
                    return createEmptyFile(file);
                }
            }
            else
            {
                if (!file.exists())
                {
                    // The mkdir result is ignored, so a folder that could not be made shows up
                    // only as a failed createNewFile on the last entry.
                    file.mkdir();
                }
            }
        }
        // Reached only when splitPath returns nothing, which happens for an empty path.
        return false;
    }
    
    /**
     * 判断路径中的文件是否存在
     * 
     * @param pathName路径
     * @return 存在则返回true
     */
    public static boolean fileExists(String pathName)
    {
        if (pathName == null)
        {
            return false;
        }
        File file = new File(pathName);
        // isFile is false for directories and missing paths alike, so a folder path returns false.
        if (file.isFile())
        {
            return true;
        }
        return false;
    }
    
    /**
     * 拆分路径，得到最小路径到最大路径各级结点路径， 如输入：/sdcard/QLMobile/DATA/123.dat 输出为
     * /sdcard /sdcard/QLMobile /sdcard/QLMobile/DATA /sdcard/QLMobile/DATA/123.dat
     * 
     * @param pathName路径
     * @return 字符串数组
     */
    public static String[] splitPath(String pathName)
    {
        // 整个数组
        ArrayList<String> retList = new ArrayList<String>();
        int divider = 0; // 完整的xx/xx/...路径， 中间的/所在的位置
        for (int chIdx = 0; chIdx < pathName.length(); chIdx++)
        {
            if (pathName.charAt(chIdx) == '/')
            {
                // A leading '/' is skipped so that no empty prefix is added.
                if (chIdx > 0)
                {
                    retList.add(pathName.substring(0, chIdx));
                    divider = chIdx;
                }
            }
        }
        // divider is at most length-1, so for any non-empty path the full string is added last,
        // even one ending in '/': "/a/" gives "/a" and "/a/".
        if (divider < pathName.length()) // 处理结尾没有/的情况
        {
            retList.add(pathName.substring(0, pathName.length()));
        }
        return retList.toArray(new String[retList.size()]);
    }
    
    /**
     * 生成文件
     * 
     * @param file文件路径
     */
    public static boolean createEmptyFile(File file)
    {
    	boolean flag = false;
        try
        {
             flag = file.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return flag;
    }
}
