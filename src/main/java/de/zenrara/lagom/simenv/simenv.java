/*
 * Exchanges values with external shell scripts under $SE_HOME/bin, run through sh. The get methods
 * start a script and read the first line of its standard output: one returns it as a run number,
 * the other parses it as a float. Each put overload writes its values space-separated, last index
 * fastest, into a temp file named from the variable and the run number. It then calls the put
 * script with the variable name, a type letter (f or i), the element count and the file name,
 * waits for it, and returns its exit status. The remaining two methods return fixed constants.
 */
package de.zenrara.lagom.simenv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class simenv {

	/**
	 * Returns the constant -1 and does nothing else.
	 */
	public static int simenv_ini_ja (){
		return -1;
	}

	/**
	 * The result is the first line the script prints, returned as read without parsing. Every put
	 * overload calls this to build its file name, so each put starts one extra process.
	 */
	public static String simenv_get_run_ja(){
		String runnr = null;
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();

		// Using sh -c lets the shell expand $SE_HOME from the environment of the Java process.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_get_run_java"};
		try{ se_get = myRuntime.exec(command);
		} catch(Exception e){e.printStackTrace();}

		BufferedReader input = new BufferedReader(new InputStreamReader(se_get.getInputStream()));
		try {
			runnr = input.readLine();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// A null line means the output ended before any line or the read threw, so "0" is returned
		// and file names then carry 0 as the run number.
		if (runnr != null){return runnr;}
		else {return "0";}

	}
	
	/**
	 * The returned value comes only from the script's output; defval reaches the script as text in
	 * $2.
	 */
	public static float simenv_get_ja(String param, float value, float defval){
		
		String sval = null;
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		float retval;
		
		// arguments are handed to the script as positional parameters
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_get_java \"$1\" \"$2\"",
				"sh", param, String.valueOf(defval)
				};
		try{ se_get = myRuntime.exec(command);
		} catch(Exception e){e.printStackTrace();}
				
		BufferedReader input = new BufferedReader(new InputStreamReader(se_get.getInputStream()));
		try {
			sval = input.readLine();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// A script line of "2.5" yields 2.5f, and no output yields 0 rather than defval. A line
		// that is not a float literal makes parseFloat throw NumberFormatException to the caller.
		if (sval != null){retval=Float.parseFloat(sval);}
		else {retval = 0;}
		
		return retval;
			
	}

	public static int simenv_put_ja (String varname, float[] value){
		
		// For varname "temp" and run "12", the name is "simenv_var_temp12.tmp", resolved against
		// the working directory.
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1;
		int len1;
		
		len1 = value.length;
		
		try{  
			File filePut = new File(fname);
			// createNewFile leaves an existing file as it is, and the writer opens in append mode,
			// so new values follow whatever the file already holds.
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i1=0; i1<len1; i1++){
				// Each value is followed by a space, the last one too, so {1.5f, 2f} is written as
				// "1.5 2.0 ".
				putFile.write(String.valueOf(value[i1]));
				putFile.write(" ");
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		// The extra "sh" fills $0, so varname, the count and fname become $1 to $3. Quoting them
		// keeps names with spaces as one word, and "f" tells the script the data are floats.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" f \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1), fname
				};

		// waitFor blocks until the script exits so exitValue can be read; the file was already
		// closed above, so the script sees every value.
		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		// Returns the script's exit status, where 0 conventionally means success.
		return se_get.exitValue();

	}

	/**
	 * The column count is taken from value[0], so the array must be non-empty. A shorter later row
	 * throws ArrayIndexOutOfBoundsException, and elements of a longer row past that count are not
	 * written.
	 */
	public static int simenv_put_ja (String varname, float[][] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1, i2;
		int len1, len2;
		
		len1 = value.length;
		len2 = value[0].length;
		
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			// Row by row: {{1,2},{3,4}} is written as "1.0 2.0 3.0 4.0 " and reported as 4 values.
			for (i1=0; i1<len1; i1++){
					for (i2=0; i2<len2; i2++){
					putFile.write(String.valueOf(value[i1][i2]));
					putFile.write(" ");
				}
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		// The count sent is len1*len2, the number of values the loops wrote when every row has
		// len2 elements.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" f \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1*len2), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Sizes come from the first element at each depth, so every sub-array must be at least that
	 * long. The values are written flattened with the last index varying fastest.
	 */
	public static int simenv_put_ja (String varname, float[][][] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1, i2, i3;
		int len1, len2, len3;
		
		len1 = value.length;
		len2 = value[0].length;
		len3 = value[0][0].length;
		
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i1=0; i1<len1; i1++){
				for (i2=0; i2<len2; i2++){
					for (i3=0; i3<len3; i3++){
					putFile.write(String.valueOf(value[i1][i2][i3]));
					putFile.write(" ");
					}
				}
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		// The count is the product of the three lengths; for a 2x3x4 array it is 24.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" f \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1*len2*len3), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Sizes come from value[0], value[0][0] and value[0][0][0], and the four nested loops flatten
	 * the array in that order.
	 */
	public static int simenv_put_ja (String varname, float[][][][] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1, i2, i3, i4;
		int len1, len2, len3, len4;
		
		len1 = value.length;
		len2 = value[0].length;
		len3 = value[0][0].length;
		len4 = value[0][0][0].length;
		
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i1=0; i1<len1; i1++){
				for (i2=0; i2<len2; i2++){
					for (i3=0; i3<len3; i3++){
						for (i4=0; i4<len4; i4++){
							putFile.write(String.valueOf(value[i1][i2][i3][i4]));
							putFile.write(" ");
						}
					}
				}
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		// The count is len1*len2*len3*len4 in int arithmetic, matching the number of values
		// written.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" f \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1*len2*len3*len4), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Same sequence as the float overloads, but the values are written with String.valueOf(int),
	 * and the script gets "i" as the type letter.
	 */
	public static int simenv_put_ja (String varname, int[] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i;
		int len;
		
		len = value.length;
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i=0; i<len; i++){
				putFile.write(String.valueOf(value[i]));
				putFile.write(" ");
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		// For {7, 8, 9} the file gets "7 8 9 " and the script gets the count 3.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" i \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * The column count comes from value[0]; the same row-length rule holds as in the float
	 * version.
	 */
	public static int simenv_put_ja (String varname, int[][] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1, i2;
		int len1, len2;
		
		len1 = value.length;
		len2 = value[0].length;
				
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i1=0; i1<len1; i1++){
					for (i2=0; i2<len2; i2++){
					putFile.write(String.valueOf(value[i1][i2]));
					putFile.write(" ");
				}
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" i \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1*len2), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Three-level int version; sizes come from the first element at each depth.
	 */
	public static int simenv_put_ja (String varname, int[][][] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1, i2, i3;
		int len1, len2, len3;
		
		len1 = value.length;
		len2 = value[0].length;
		len3 = value[0][0].length;
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i1=0; i1<len1; i1++){
				for (i2=0; i2<len2; i2++){
					for (i3=0; i3<len3; i3++){
					putFile.write(String.valueOf(value[i1][i2][i3]));
					putFile.write(" ");
					}
				}
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" i \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1*len2*len3), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Four-level int version; the count sent is the product of the four lengths.
	 */
	public static int simenv_put_ja (String varname, int[][][][] value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";
		int i1, i2, i3, i4;
		int len1, len2, len3, len4;
		
		len1 = value.length;
		len2 = value[0].length;
		len3 = value[0][0].length;
		len4 = value[0][0][0].length;
		
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			for (i1=0; i1<len1; i1++){
				for (i2=0; i2<len2; i2++){
					for (i3=0; i3<len3; i3++){
						for (i4=0; i4<len4; i4++){
							putFile.write(String.valueOf(value[i1][i2][i3][i4]));
							putFile.write(" ");
						}
					}
				}
			}
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" i \"$2\" \"$3\"",
				"sh", varname, String.valueOf(len1*len2*len3*len4), fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * A single value is written with no trailing space, and the count 1 sits in the script string,
	 * so only varname and fname are passed as $1 and $2.
	 */
	public static int simenv_put_ja (String varname, int value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp"; 
		
		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			putFile.write(String.valueOf(value));
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}

		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		// For value 5 the file holds "5", and the script gets type i and count 1.
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" i 1 \"$2\"",
				"sh", varname, fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Same as the int scalar, except the script gets type "f" and the value text is
	 * float-formatted, for example "5.0".
	 */
	public static int simenv_put_ja (String varname, float value){
		
		String fname = "simenv_var_"+varname+simenv_get_run_ja()+".tmp";

		try{  
			File filePut = new File(fname);
			filePut.createNewFile();
			
			FileWriter putFile = new FileWriter(filePut,true);
			putFile.write(String.valueOf(value));
			putFile.close();
		}catch(IOException ioe){System.out.println(ioe);}
		
		Process se_get = null;
		Runtime myRuntime = Runtime.getRuntime();
		
		String[] command = {
				"sh", "-c",
				"$SE_HOME/bin/simenv_put_java \"$1\" f 1 \"$2\"",
				"sh", varname, fname
				};

		try{ se_get = myRuntime.exec(command); se_get.waitFor();
		} catch(Exception e){e.printStackTrace();}
			
		return se_get.exitValue();

	}

	/**
	 * Returns the constant 0 and does nothing else.
	 */
	public static int simenv_end_ja(){
		return 0;
	}

}
