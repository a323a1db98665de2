/*
 * Static helpers that read a file or stream into a String, write a String to a file, and turn a
 * String into a UTF-8 byte stream. DecodeStream chains them: it reads the whole stream as text,
 * passes it to HYDes.decode with the key, and wraps the result as a new stream. Read and write
 * errors are printed and swallowed, so callers get partial or empty text instead of an exception.
 */
package com.welvavia;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class HYFileUtils {
	/*
	 * 读取文件的内容并返回字符串
	 */
	public static String  FileRead(String path){
		String content="";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			
			String line = null;
			boolean isfirstline=true;
			while ((line =reader.readLine())!=null) {
				
				// Lines are joined with \n and nothing follows the last one, so a trailing newline
				// is dropped and \r\n endings become \n.
				if (isfirstline!=true) {
					content=content+"\n";
				}
			
				content=content+line;
				
				isfirstline=false;
				
			}
			reader.close();
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

   
  
	/**
     * 读取文件的方法，具体实现是将文件的内容读到一个字符串中。
     */
    public static String FileInputStreamRead(String path) 
    {  
          StringBuffer sb = new StringBuffer();  
          try 
          {  
               FileInputStream fis = new FileInputStream(path);  
               byte[] buf = new byte[1024];  
               int hasRead = 0;  
               // Each chunk of up to 1024 bytes is turned into text on its own using the platform
               // default charset.
               while ((hasRead = fis.read(buf)) > 0)
               {  
                    sb.append(new String(buf, 0, hasRead));  
               }  
               fis.close();  
          } 
          catch (Exception e)
          {  
               e.printStackTrace();  
          }  
          return sb.toString();  
    }  
  
    
    /**
     * 将字符串内容写入文件中。
     * 
     * @param path
     * @param content
     */ 
	public static void FileOutputStreasWrite(String path,String content) 
    {  
          FileOutputStream fout = null;  
          File file = new File(path);  
          try 
          {  
               // Opening the stream creates the file or truncates an existing one, so old content
               // is replaced, not appended to.
               fout = new FileOutputStream(file);  
               if (!file.exists()) 
               {  
                   file.createNewFile();  
               }  
               // Encodes with the platform default charset, while String2InputStream always uses
               // UTF-8.
               byte[] bytes = content.getBytes();  
               fout.write(bytes);  
               fout.flush();  
               fout.close();  
          } 
          catch (Exception e)
          {  
               e.printStackTrace();  
               try { if (fout != null) fout.close(); } catch (IOException e1) { }
          }  
    }  

	/**
	 * 读取字节流，并转为字符串
	 * @param in
	 * @return
	 */
	static String inputStream2String(InputStream in)
	{		
		StringBuffer out = new StringBuffer();
		try
		{	
			byte[] b = new byte[1024];
			int readn=0;
			// Reads until end of stream; the caller's stream is left open.
			while((readn = in.read(b)) != -1) 
			{
				out.append(new String(b,0,readn));				
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return out.toString();		
	}
	
	/**
	 * 把字符串转为 字节流
	 * @param str
	 * @return
	 */
	static InputStream String2InputStream(String str)
	{
		InputStream in=null;
		try 
		{
			// UTF-8 is required on every Java platform, so the catch does not run in practice.
			in= new ByteArrayInputStream(str.getBytes("UTF-8"));
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return in;
	}
	
	/**
	 * 将文件解码
	 * @param inputStream
	 * @param filekey
	 * @return
	 */
	public static InputStream DecodeStream(InputStream inputStream , String filekey)
	{	
				
				//读取字节流，并转为string
				String data = inputStream2String(inputStream);
				//解码
				String decodedata = HYDes.decode(filekey, data); 
				//把string 转回字节流
				return String2InputStream(decodedata);
	}
	
}
