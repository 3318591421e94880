/*
 * Reads and writes whole files in the app's private internal storage through a Context, one call
 * per file. I/O failures are logged and never thrown: writeFile returns nothing, readFile signals
 * them with -1 or -2, and getFileSize falls back to 0.
 */
package obnonia.qlmobile.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件流操作工具类
 * 
 */
public class FileStore
{
    private Context context;
    
    public FileStore(Context context)
    {
        this.context = context;
    }
    
    /**
     * 写文件
     * 
     * @param filename文件名
     * @param bw数据流
     * @param size文件大小
     */
    public void writeFile(String filename, byte[] bw, int size)
    {
        FileOutputStream fos = null;
        try
        {
            // 如果文件存在，就覆盖原有内容
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            DataOutputStream dos = new DataOutputStream(fos);
            // Writes only the first size bytes of bw. A size larger than bw.length throws
            // IndexOutOfBoundsException, which the catches below do not handle.
            dos.write(bw, 0, size);
            dos.flush();
            dos.close();
            fos.close();
        }
        catch (FileNotFoundException e)
        {
            Logger.logError("qlmobile", "saveToFile Error! -- FileNotFoundException");
        }
        catch (IOException e)
        {
            Logger.logError("qlmobile", "saveToFile Error! -- IOException");
        }
        finally
        {
            // Runs even after the explicit close above. It covers the path where openFileOutput
            // succeeded but a write then threw.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    /**
     * 读文件
     * 
     * @param filename文件名
     * @param buf数据流
     * @return 大小
     */
    public int readFile(String filename, byte[] buf)
    {
        FileInputStream dis = null;
        try
        {
            // 用文件输入流FileInputStream打开指定要读的文件
            dis = context.openFileInput(filename);
            // 读取用的缓冲区
            byte bt[] = new byte[1024];
            // 每写入一个字节，缓冲区自动增长以适应数据（长度）
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            
            int num = 0;
            // 循环不间断运行，直到读出来整个文件的内容
            while (true)
            {
                num = dis.read(bt);
                if (num == -1)
                {
                    break;
                }
                baos.write(bt, 0, num);
            }
            baos.close();
            int size = baos.size();
            // The whole file is collected in memory before Utils.copyBytesZeroed moves it into the
            // caller's buf. The returned size is the full byte count read; for example, 2500 bytes
            // take reads of 1024, 1024 and 452.
            Utils.copyBytesZeroed(buf, baos.toByteArray(), size);
            return size;
        }
        catch (FileNotFoundException e)
        {
            Logger.logError("qlmobile", "readFile Error! -- FileNotFoundException");
            // -1 means the file could not be opened and -2 means a read error, so callers must
            // check for a negative result before using buf.
            return -1;
        }
        catch (IOException e)
        {
            Logger.logError("qlmobile", "readFile Error! -- IOException");
            return -2;
        }
        finally
        {
            if (dis != null)
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    /**
     * 获得该文件大小
     * 
     * @param filename文件名
     * @return 该文件大小
     */
    public int getFileSize(String filename)
    {
        int size = 0;
        FileInputStream fis = null;
        try
        {
            // 用文件输入流FileInputStream打开指定要读的内容文件
            fis = context.openFileInput(filename);
            // For a freshly opened local file, available() normally reports its length. A missing
            // file throws FileNotFoundException, which is an IOException, so the result stays 0,
            // the same as for an empty file.
            size = fis.available();
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return size;
    }
    
}
