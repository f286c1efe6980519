/*
 * Generates Java source fragments for an Android form screen from a plain field list. main reads
 * field lines from res/layout_xfgf.txt beside this class. readFileByLines turns each line into a
 * map of key, label and inputtype, and writeFile emits blocks of code from that list:
 * declarations, view lookups, listeners, value reads, validation branches, click cases, value
 * display and enabled state. Types 0, 2 and 3 produce EditText code, types 1 and 5 produce
 * TextView code, and other types produce blank or no lines.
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
import java.util.List;
import java.util.Map;

/**
 * Discription:根据字段配置生成Activity代码片段
 */
public class OutputActivity {
	public static void main(String args[]){
		// getResource("") gives this class's package folder as a URL path, so spaces and non-ASCII
		// characters arrive percent-encoded and are decoded first. Both files are resolved
		// relative to that folder.
		String path = OutputActivity.class.getResource("").getPath();
		try {
			path = URLDecoder.decode(path,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<Map> list = readFileByLines(path+"res/layout_xfgf.txt");//读取需要生成的key和label
		writeFile(path+"res/layout_xfgf_Activity.txt", "layout_xfgf", list);
	
	}
	
	  /**
     * 通过行读取文件内容
     * @param fileName 路径
     * @return 文件内容
     */
    public static List<Map> readFileByLines(String fileName) {
    	// Each line has the form key:label or key:label:type. For Name:Full name:1 the map holds
    	// key Name, label Full name and inputtype 1, while Name:Full name and Name:Full name: both
    	// give inputtype 0. Lines without a colon are skipped, and the line counter only feeds the
    	// console echo.
    	List<Map> fieldList = new ArrayList<Map>();
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            // The file is decoded as GBK.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"gbk"));
             String tempString = null;
            int line = 1;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                // 显示行号
                System.out.println("line " + line + ": " + tempString);
                int index = tempString.indexOf(":");
                if(index == -1){
                	line++;
                	continue;
                }
                int endIndex = tempString.indexOf(":",index + 1);
                String key = tempString.substring(0,index);
                String label = tempString.substring(index + 1);
                int inputType = 0;
                if(endIndex != -1){
                	label = tempString.substring(index + 1,endIndex);
                	// Everything after the second colon is taken as the type, so a:b:c:d yields
                	// c:d. Integer.parseInt then throws NumberFormatException, which is not caught
                	// here and ends the run.
                	String typeStr = tempString.substring(endIndex + 1);
                	if(typeStr != null && typeStr.length() > 0){
                		inputType = Integer.parseInt(typeStr);
                	}
                }
                Map fieldMap = new HashMap();
                fieldMap.put("key", key);
                fieldMap.put("label", label);
                fieldMap.put("inputtype", inputType);
                fieldList.add(fieldMap);
                
                line++;
            }
            reader.close();
        } catch (IOException e) {
            // I/O errors are rethrown unchecked. The finally block still closes the reader, and
            // closing it a second time after the normal close has no effect.
            throw new RuntimeException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return fieldList;
    }
    
    /**
     * Writes the generated fragments for list to filePath, replacing any previous content. Blocks
     * are separated by blank lines, and a null list leaves the file empty. Text is encoded with
     * the platform default charset, not the GBK used for reading.
     */
    public static void writeFile(String filePath,String fileName,List<Map> list){
    	FileOutputStream out = null;
       	try {
       		File file = new File(filePath);  
            if(!file.exists()){  
                file.createNewFile();  
            }  
          
			out = new FileOutputStream(file);
			if(list != null){
				String strHead1 = "private EditText";
				String strHead2 = "private TextView";
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					String label = (String)map.get("label");//获取label
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					// Collects names into two declaration lines. For a of type 0 and b of type 1
					// this gives private EditText et_a, and private TextView tv_b, before the
					// trailing commas are handled below.
					switch (inputType) {
					case 0:
						strHead1 += " et_" + key + ",";
						break;
					case 1:
						strHead2 += " tv_" + key + ",";
						break;
					case 2:
						strHead1 += " et_" + key + ",";
						break;
					case 3:
						strHead1 += " et_" + key + ",";
						break;
					case 5:
						strHead2 += " tv_" + key + ",";
						break;	

					default:
						break;
					}
				}
				// The trailing comma becomes a semicolon. If no field of that kind was added, the
				// header still ends in EditText or TextView rather than a comma, so the line
				// becomes empty.
				strHead1 = strHead1.endsWith(",") ? strHead1.substring(0,strHead1.length() - 1) + ";" : "";
				strHead2 = strHead2.endsWith(",") ? strHead2.substring(0,strHead2.length() - 1) + ";" : "";
				out.write(strHead1.getBytes());
				out.write(new String("\r\n").getBytes());
				out.write(strHead2.getBytes());
				out.write(new String("\r\n\r\n").getBytes());
				String strToWrite = "";
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					// Types other than 0, 1, 2, 3 and 5 write an empty string, so every field
					// still yields one line, possibly blank.
					switch (inputType) {
					case 0:
						strToWrite = "et_" + key + " = findView(R.id.et_" + key + ");";
						break;
					case 1:
						strToWrite = "tv_" + key + " = findView(R.id.tv_" + key + ");";
						break;
					case 2:
						strToWrite = "et_" + key + " = findView(R.id.et_" + key + ");";
						break;
					case 3:
						strToWrite = "et_" + key + " = findView(R.id.et_" + key + ");";
						break;
					case 5:
						strToWrite = "tv_" + key + " = findView(R.id.tv_" + key + ");";
						break;	
					default:
						strToWrite = "";
						break;
					}
					out.write(strToWrite.getBytes());
					out.write(new String("\r\n").getBytes());
				}
				
				
				out.write(new String("\r\n").getBytes());
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					// Only type 1 gets a click listener; type 5 is also a TextView but is left
					// without one.
					if(inputType == 1){
						strToWrite = "tv_" + key + ".setOnClickListener(this);";
						out.write(strToWrite.getBytes());
						out.write(new String("\r\n").getBytes());
					}
				}
				
				
				out.write(new String("\r\n").getBytes());
				// idStr lists id and then every key, including keys of unknown type, and keeps its
				// trailing comma: keys a and b give id,a,b,.
				String idStr = "id,";
				strToWrite = "";
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					switch (inputType) {
					case 0:
						strToWrite = "String " + key + " = et_" + key + ".getText().toString().trim();";
						break;
					case 1:
						// TextView fields are read from their tag, which the display block below
						// sets to the stored value, while their text shows a name looked up from
						// the dictionary.
						strToWrite = "String " + key + " = (String) tv_" + key + ".getTag();";
						break;
					case 2:
						strToWrite = "String " + key + " = et_" + key + ".getText().toString().trim();";
						break;
					case 3:
						strToWrite = "String " + key + " = et_" + key + ".getText().toString().trim();";
						break;
					case 5:
						strToWrite = "String " + key + " = (String) tv_" + key + ".getTag();";
						break;
					default:
						strToWrite = "";
						break;
					}
					idStr += key + ",";
					out.write(strToWrite.getBytes());
					out.write(new String("\r\n").getBytes());
				}
				
				out.write(new String("\r\n").getBytes());
				out.write(idStr.getBytes());
				out.write(new String("\r\n").getBytes());
				
				out.write(new String("\r\n").getBytes());
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					switch (inputType) {
					case 0:
						// Each field yields an else-if branch that relies on an opening if in the
						// target code. It sets ret to false and takes the message from the view
						// tv_<key>_label. TextView fields count as empty while their text equals
						// SELECT.
						strToWrite = "else if (TextUtils.isEmpty(et_" + key + ".getText().toString())) {\r\n";
						strToWrite += "ret = false;\r\n";
						strToWrite += "message = ((TextView) findViewById(R.id.tv_" + key + "_label)).getText().toString();}";
						break;
					case 1:
						strToWrite = "else if (tv_" + key + ".getText().toString().equals(SELECT)) {\r\n";
						strToWrite += "ret = false;\r\n";
						strToWrite += "message = ((TextView) findViewById(R.id.tv_" + key + "_label)).getText().toString();}";
						break;
					case 2:
						strToWrite = "else if (TextUtils.isEmpty(et_" + key + ".getText().toString())) {\r\n";
						strToWrite += "ret = false;\r\n";
						strToWrite += "message = ((TextView) findViewById(R.id.tv_" + key + "_label)).getText().toString();}";
						break;
					case 3:
						strToWrite = "else if (TextUtils.isEmpty(et_" + key + ".getText().toString())) {\r\n";
						strToWrite += "ret = false;\r\n";
						strToWrite += "message = ((TextView) findViewById(R.id.tv_" + key + "_label)).getText().toString();}";
						break;
					case 5:
						strToWrite = "else if (tv_" + key + ".getText().toString().equals(SELECT)) {\r\n";
						strToWrite += "ret = false;\r\n";
						strToWrite += "message = ((TextView) findViewById(R.id.tv_" + key + "_label)).getText().toString();}";
						break;	
					default:
						strToWrite = "";
						break;
					}
					out.write(strToWrite.getBytes());
					out.write(new String("\r\n").getBytes());
				}
				
				
				out.write(new String("\r\n").getBytes());
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					if(inputType == 1){
						// Type 1 fields get a click case that opens a spinner filled from the
						// dictionary constant DIC_TYPE_ID_ followed by the key.
						strToWrite = "case R.id.tv_" + key + ":\r\n";
						strToWrite += "showSpinWindow(tv_" + key + ",dicManager.getDicDataList(DicManager.DIC_TYPE_ID_" + key + "));\r\n";
						strToWrite += "break;";
						out.write(strToWrite.getBytes());
						out.write(new String("\r\n").getBytes());
					}
				}
				
				//数据回显
				out.write(new String("\r\n").getBytes());
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					switch (inputType) {
					case 0:
						// Getter names capitalize the first letter of key, so name becomes
						// result.getName(). An empty key, which comes from a line starting with a
						// colon, makes substring(0, 1) throw.
						strToWrite = "et_" + key + ".setText(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "());\r\n";
						
						break;
					case 1:
						strToWrite = "if (!TextUtils.isEmpty(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "())) {\r\n";
						strToWrite += "tv_" + key + ".setText(dicManager.getDicName(DicManager.DIC_TYPE_ID_,result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "()));\r\n";
						strToWrite += "tv_" + key + ".setTag(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "());}\r\n";
						break;
					case 2:
						strToWrite = "et_" + key + ".setText(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "());\r\n";
						break;
					case 3:
						strToWrite = "et_" + key + ".setText(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "());\r\n";
						break;
					case 5:
						strToWrite = "if (!TextUtils.isEmpty(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "())) {\r\n";
						strToWrite += "tv_" + key + ".setText(dicManager.getDicName(DicManager.DIC_TYPE_ID_,result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "()));\r\n";
						strToWrite += "tv_" + key + ".setTag(result.get" + key.substring(0, 1).toUpperCase() + key.substring(1) + "());}\r\n";
						break;
					default:
						strToWrite = "";
						break;
					}
					// Here the line break is inside strToWrite itself, so fields of unknown type
					// add nothing at all.
					out.write(strToWrite.getBytes());
				}
				
				//可编辑状态设置
				out.write(new String("\r\n").getBytes());
				for(Map map : list){
					String key = (String)map.get("key");//获取key
					int inputType = (Integer)map.get("inputtype");//获取输入控件类别
					switch (inputType) {
					case 0:
						strToWrite = "et_" + key + ".setEnabled(isEdit);\r\n";
						
						break;
					case 1:
						strToWrite = "tv_" + key + ".setEnabled(isEdit);\r\n";
						break;
					case 2:
						strToWrite = "et_" + key + ".setEnabled(isEdit);\r\n";
						break;
					case 3:
						strToWrite = "et_" + key + ".setEnabled(isEdit);\r\n";
						break;
					case 5:
						strToWrite = "tv_" + key + ".setEnabled(isEdit);\r\n";
						break;
					default:
						strToWrite = "";
						break;
					}
					out.write(strToWrite.getBytes());
				}
				out.write(new String("\r\n").getBytes());
			}
			// Closing again in the finally block is harmless, because a second close on a
			// FileOutputStream has no effect.
			out.close();
			
		} catch (IOException e) {  
            // Errors such as a missing res folder are only printed, so the output file may be left
            // partly written.
            e.printStackTrace();  
        } finally {  
            try {  
                if (out != null) {
                    out.close();  
                }
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        } 
    }
}
