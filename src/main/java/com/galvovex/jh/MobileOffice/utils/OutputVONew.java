/*
 * Reads a GBK-encoded text file of colon-separated field lines from a res folder under this
 * class's package directory, and turns each line into a map of key, label and input type. It then
 * writes Java source snippets for those fields to another file. main finds the directory,
 * URL-decodes it, and passes the parsed list from readFileByLines to writeFile with the variable
 * name "wfxs". The output has annotated String fields, a parameter list, an argument list and
 * setter calls, in that order. writeFile relies on each map holding a String "key" and an Integer
 * "inputtype", as readFileByLines builds them.
 */
package com.galvovex.jh.MobileOffice.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OutputVONew {
	/**
	 * 输出model
	 * @param args
	 */
	public static void main(String[] args){
		List<Map> list = null;
		// getResource("") gives this class's package directory as a URL path, where characters
		// such as spaces can be percent-encoded, so it is decoded before the file names are
		// appended.
		String fileDir = OutputVONew.class.getResource("").getPath();
		try {
			fileDir = URLDecoder.decode(fileDir,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String filePathIn = "res/" + "vo_wfxs.txt";
		String filePathOut = "res/" + "vo_wfxs_model.txt";
		
		list = readFileByLines(fileDir + filePathIn);
		String varName = "wfxs";
		writeFile(fileDir + filePathOut, varName, list);
	}
	/** 
     * 以行为单位读取文件，常用于读面向行的格式化文件 
     * @param fileName 文件名 
     */  
	public static List<Map> readFileByLines(String fileName) {
		BufferedReader reader = null;
		List<Map> list= new ArrayList<Map>();
		try {
			File file = new File(fileName);
			InputStreamReader isr = new InputStreamReader(new FileInputStream(file),"gbk");
			reader = new BufferedReader(isr);
			String tempString = null;
			int line = 1;
			// 一次读入一行，直到读入null为文件结束
			while ((tempString = reader.readLine()) != null) {
				// 显示行号
				System.out.println("line " + line + ": " + tempString);
				// Lines with no colon are skipped. For example, "name:Label" gives key "name",
				// label "Label" and inputtype 0, while "sex:Gender:list" gives label "Gender" and
				// inputtype 1.
				int first = tempString.indexOf(":");
				if (first == -1) {
					line++;
					continue;
				}
				int second = tempString.indexOf(":", first+1);
				int inputType = 0;
				String key = tempString.substring(0,first);
				String label = tempString.substring(first+1);
				if(second!=-1){
					label = tempString.substring(first+1,second);
					inputType = 1;//1表示下拉或周选择
				}
				Map map = new HashMap();
				map.put("key", key);
				map.put("label", label);
				map.put("inputtype", inputType);
				list.add(map);
				line++;
			}
			reader.close();
		} catch (IOException e) {
			// A read failure is rethrown unchecked, so a missing input file stops main before any
			// output is written.
			throw new RuntimeException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		
		return list;
	}
	public static void writeFile(String fileName,String varName,List<Map> list){
		
		FileOutputStream out = null;
		try {
			File file = new File(fileName);
			if(!file.exists()){
				file.createNewFile();			
			}
			// Opening the stream truncates any existing output, so each run replaces the whole
			// file.
			out = new FileOutputStream(file);
			if(list != null){
				//输出model
				for(Map map:list){
					String key = (String) map.get("key");
					String label = (String) map.get("label");
					int inputType = (Integer) map.get("inputtype");
					String str = "";
					// Only a key exactly equal to "id" gets the @Id annotation; every field is
					// declared as String.
					if(key.equals("id")){
						str = "@Id(column = \""+ key + "\")\r\n";
						str += "private String "+ key + ";\r\n";
					}else{
						str = "@Column(column = \""+ key + "\")\r\n";
						str += "private String "+ key + ";\r\n";
					}
					
					// getBytes uses the platform default charset, although the input was decoded
					// as GBK.
					out.write(str.getBytes());
				}
				//参数名、构造方法、赋值
				out.write(new String("\r\n\r\n").getBytes());
				out.write(new String("\r\n\r\n").getBytes());
				//输出参数名
				//--1、id参数放在最前面
				String strPartNoID = "";
				// Keys "cjryhbs" and "jwsjgdm" are left out, and "id" is prepended wherever it
				// appears. For example, keys a, id, b give "String id,String a,String b," with the
				// trailing comma kept.
				Iterator iterator = list.iterator();
				while(iterator.hasNext()){
					Map map = (Map) iterator.next();
					String key = (String) map.get("key");
					String label = (String) map.get("label");
					int inputType = (Integer) map.get("inputtype");
					String str = "";
					if(key.equals("cjryhbs") || key.equals("jwsjgdm")){
						continue;
					}
					str = "String "+ key +",";
					if(key.equals("id")){
						strPartNoID = str + strPartNoID;
						continue;
					}
					strPartNoID += str;
				}
				out.write(strPartNoID.getBytes());
				
				//输出外部传参
				out.write(new String("\r\n\r\n").getBytes());
				//--2、id参数放在最前面
				String strPartNoID2 = "";
				// Builds the same order as the parameter list, but with bare names, e.g.
				// "id,a,b,".
				for(Map map:list){
					String key = (String) map.get("key");
					String label = (String) map.get("label");
					int inputType = (Integer) map.get("inputtype");
					String str = "";
					if(key.equals("cjryhbs") || key.equals("jwsjgdm")){
						continue;
					}
					str = key +",";
					if(key.equals("id")){
						strPartNoID2 = str + strPartNoID2;
						continue;
					}
					strPartNoID2 += str;
				}
				
				out.write(strPartNoID2.getBytes());
				
				out.write(new String("\r\n\r\n").getBytes());
				//输出赋值语句
				for(Map map:list){
					String key = (String) map.get("key");
					String label = (String) map.get("label");
					int inputType = (Integer) map.get("inputtype");
					String str = "";
					if(key.equals("id") || key.equals("cjryhbs") || key.equals("jwsjgdm")){
						continue;
					}
					// Capitalises only the first letter, so key "name" with varName "wfxs" writes
					// "wfxs.setName(name);". An empty key (a line starting with a colon) makes
					// substring throw.
					String upperKey = key.substring(0, 1).toUpperCase() + key.substring(1);
					str = varName + ".set"+ upperKey +"("+key+");\r\n";
					out.write(str.getBytes());
				}
				
			}
			out.close();
		} catch (IOException e) {
			// Write errors are only printed, so a partly written file can remain.
			e.printStackTrace();
		}finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
