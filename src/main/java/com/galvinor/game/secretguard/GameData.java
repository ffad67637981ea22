package com.galvinor.game.secretguard;

import com.galvinor.game.framework.FileStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * store options, game scores to file
 * 
 */
public class GameData {
	
	public static boolean soundEnabled = true;
	public static int gameMode = 0;
	public static String playerName = "";
	public static String playerToken = "";
	public static int sentScore = 0;
	public static int highScores[] = new int[10];
	
	/**
	 * Only the upper bound is capped; negatives pass through.
	 */
	public static int clampScore(int dst) {
		if (dst > 999999) return 999999;
		return dst;
	}
	
	/**
	 * The lines are read in the order save() writes them. An IOException, the file's end or a bad
	 * number stops reading, and the remaining fields keep their previous values.
	 */
	public static void load(FileStore files) {
		BufferedReader in =  null;
		
		try {
			in = new BufferedReader(new InputStreamReader(files.readFile(".secretguard")));
			soundEnabled = Boolean.parseBoolean(readLine(in));
			playerName = readLine(in);
			playerToken = readLine(in);
			sentScore = Integer.parseInt(readLine(in));
			for(int i = 0; i < 10; i++){
				highScores[i] = Integer.parseInt(readLine(in));
			}
		}catch(IOException e) {
			
		}catch(NumberFormatException e){
			
		}finally {
			try {
				if (in != null) in.close();
			}catch (IOException e) {
				
			}
		}
	}

	/**
	 * The end of the file stops load as an IOException does, so no field is set to null.
	 */
	private static String readLine(BufferedReader in) throws IOException {
		String line = in.readLine();
		if (line == null) throw new EOFException();
		return line;
	}

	/**
	 * Keeps highScores descending. The new score goes before the first lower entry, and the last
	 * entry drops off. Equal scores land after it. Example: inserting 400 into [500,300,…] gives
	 * [500,400,300,…].
	 */
	public static void insertScore(int score){
		for(int i = 0; i < 10; i++){
			if(GameData.highScores[i] < score ){
				for(int j = 9; j > i; j--){
					GameData.highScores[j] = GameData.highScores[j - 1];
				}
				GameData.highScores[i] = score;
				break;
			}
		}
	}

	public static void save(FileStore files){
		BufferedWriter out = null;
		try{
			out = new BufferedWriter(new OutputStreamWriter(files.writeFile(".secretguard")));
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");
			out.write(playerName);
			out.write("\n");
			out.write(playerToken);
			out.write("\n");
			out.write(Integer.toString(sentScore));
			out.write("\n");
			for(int i = 0; i < 10; i++){
				out.write(Integer.toString(highScores[i]));
				out.write("\n");
			}
		}catch(IOException e){
			
		}finally{
			try{
				if (out != null) out.close();
			}catch(IOException e){
				
			}
		}
	}
	
	/**
	 * Changes memory only; the file stays until save(), and gameMode is untouched.
	 */
	public static void reset(FileStore files){
		soundEnabled = true;
		playerName = "";
		playerToken = "";
		sentScore = 0;
		highScores = new int[10];
	}
}
