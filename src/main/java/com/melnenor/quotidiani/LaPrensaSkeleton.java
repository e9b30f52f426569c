/*
 * Shows a list of newspapers kept in a table of name, URL and click-count rows, sorted by name or
 * by count, and opens the chosen one in NewsWeb. onCreate calls initPapers, writes names, URLs and
 * counts saved under a versioned preferences file into the table, then restores counts from a
 * second, unversioned file before sorting and building the list. onResume re-sorts and rebuilds
 * the list and its listeners the same way. Each tap raises the row's count in memory, and onStop
 * writes all three columns back as comma-joined strings. A long press offers to append the paper
 * to a shared bookmarks file after a duplicate check.
 */
package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaPrensaSkeleton extends ListActivity {

	/**
	 * Size of the parallel display arrays and the bound of most loops over newspaper, so the table
	 * needs at least this many rows when those loops run; being static and not final, changing it
	 * later does not resize arrays already built.
	 */
	public static int Present_Newspaper = 20;
	/**
	 * Name and URL of the entry awaiting the bookmark dialog's answer; set by onLongListItemClick
	 * and read when the user confirms.
	 */
	static String nameBookMark = "";
	static String URLBookMark = "";
	/**
	 * getClass() returns the runtime class, so each subclass gets its own file; onCreate also
	 * appends the app version, so list data saved by another version is not read back.
	 */
	public String PREFS_NAME = "LaPrensa_Spain_" + this.getClass().getName() ;
	/**
	 * Not versioned, unlike PREFS_NAME, which is what lets reloadScores carry counts across app
	 * updates.
	 */
	public String SCORES_PREFS_NAME = "LaPrensa_Scores" + this.getClass().getName();
	/**
	 * Names and URLs in current table order, refilled by rellenarNombresyDirecciones; periodicos
	 * backs the list adapter and direcciones is sent to NewsWeb, so both must follow every sort.
	 */
	final String periodicos[] = new String[Present_Newspaper];
	final String direcciones[] = new String[Present_Newspaper];
	String newspaper[][] = new String[0][];// news, urls, scores

	/**
	 * Called first in onCreate, before saved data is read; it is empty here, and saved values are
	 * later written into rows that must already exist.
	 */
	public void initPapers() {
	}
	@Override
	protected void onStop() {
		super.onStop();
		//We need to save the state of the data structure to keep track of news and scores
		String nombres_calculado = "";
		String puntuaciones_calculado = "";
		String direcciones_calculado = "";
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		for (int i = 0; i < Present_Newspaper; i++){
			if (newspaper[i][0] == null){
				i = Present_Newspaper+1;
			}
			else{
				nombres_calculado = nombres_calculado + newspaper[i][0]+",";
			}
		}
		nombres_calculado = nombres_calculado.substring(0, nombres_calculado.length()-1);

		for (int i = 0; i < Present_Newspaper; i++){
			if (newspaper[i][0] == null){
				i = Present_Newspaper+1;
			}
			else{
				direcciones_calculado = direcciones_calculado + newspaper[i][1]+",";
			}
		}
		direcciones_calculado = direcciones_calculado.substring(0, direcciones_calculado.length()-1);

		for (int i = 0; i < Present_Newspaper; i++){
			if (newspaper[i][0] == null){
				i = Present_Newspaper+1;
			}
			else{
				puntuaciones_calculado = puntuaciones_calculado + newspaper[i][2]+",";
			}
		}
		puntuaciones_calculado = puntuaciones_calculado.substring(0, puntuaciones_calculado.length()-1);

		editor.putString("nombres", nombres_calculado);
		editor.putString("direcciones", direcciones_calculado);
		editor.putString("puntuaciones", puntuaciones_calculado);
		editor.commit();

		// Names and counts also go to the unversioned file so reloadScores can match counts by
		// name after PREFS_NAME changes with a new version.
		SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0);
		SharedPreferences.Editor editor_scores = settings_scores.edit();
		editor_scores.putString("nombres", nombres_calculado);
		editor_scores.putString("puntuaciones", puntuaciones_calculado);
		editor_scores.commit();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Arrays.sort on objects is stable, so after the second sort rows with equal values in
		// column 2 stay in name order.
		Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));	// Standard sort. Just then we switch to
		if (!MainTabActivity.order_alphabetically){					// Order by ranking if the Alphabet Order variable is set to false
			Arrays.sort(newspaper, new TwoDcolumnComparator(2));	// otherwise keep the Alphabetical order

		}
		rellenarNombresyDirecciones();
		// The layout sets the text size; a letter_size outside 0 to 3 sets no adapter here.
		if (MainTabActivity.letter_size == 0) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_little , periodicos );
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 1) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main , periodicos );
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 2) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_large , periodicos );
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 3) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_xtralarge , periodicos );
			setListAdapter(myAdapter);
		}

		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selected_item = (String) lv.getItemAtPosition(position);
				// Maps the tapped text back to its table row, ignoring case, because with text
				// filtering on the list position need not match the row index; if no name matches,
				// position keeps the list position.
				for (int i = 0; i < Present_Newspaper; i++) {
					if(newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item)){
						position = i;
						i = Present_Newspaper + 1;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putString("opcion", "" + position);
				bundle.putStringArray("direcciones", direcciones);
				// The raised count lives only in the table until onStop saves it, and the next
				// sort by count can move the row.
				Integer score = Integer.decode(newspaper[position][2]);
				score = score + 1 ;
				newspaper[position][2] = score.toString();

				Intent intent = new Intent();
				intent.setClass(view.getContext(), NewsWeb.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id)
			{
				String selected_item = (String) lv.getItemAtPosition(pos);
				// Same case-insensitive lookup as for taps; the URL comes from direcciones, which
				// rellenarNombresyDirecciones keeps in table order.
				int position = Present_Newspaper;
				for (int i = 0; i < Present_Newspaper; i++) {
					if(newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item)){
						position = i;
						i = Present_Newspaper + 1;
					}
				}
				String Name = newspaper[position][0];
				String URL = direcciones[position];

				onLongListItemClick(v,position,id,Name,URL);
				return true;
			}
		});

	}

	public void reloadScores(){
		SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, 0);
		String score_names_prefs = settings.getString("nombres", "");
		String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");
		// The length check skips the empty default and very short saved lists; names and scores
		// are split separately and paired by index j.
		if (score_names_prefs.length() > 10){

			Vector<String> names = new Vector<String>();
			Vector<String> scores = new Vector<String>();
			StringTokenizer names_st = new StringTokenizer(score_names_prefs, ",");
			StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs, ",");

			while(names_st.hasMoreTokens())
				names.add(names_st.nextToken());

			while(scores_st.hasMoreTokens())
				scores.add(scores_st.nextToken());

			for (int i = 0; i < Present_Newspaper; i++){
				for (int j = 0; j < names.size(); j++){
					// Matching by name makes counts land on the right row even if table order or
					// contents differ from when they were saved; rows with no saved match keep
					// their count, and if a name is saved twice the later score wins.
					if (newspaper[i][0].equals(names.get(j))){
						newspaper[i][2] = scores.get(j);
					}
				}
			}
		}

	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initPapers();
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0	);
			int versionNumber = pinfo.versionCode;
			String versionName = pinfo.versionName;
			// For example versionCode 7 and versionName "1.2" make PREFS_NAME end in "71.2";
			// onStop then saves to that same file.
			PREFS_NAME = PREFS_NAME + versionNumber + versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// The "Error" default is five characters, so with nothing saved the length check below
		// skips loading and the table keeps its current values.
		String names_prefs = settings.getString("nombres", "Error");
		String direcciones_prefs = settings.getString("direcciones", "Error");
		String puntuaciones_prefs = settings.getString("puntuaciones", "Error");
		if (names_prefs.length() > 10){

			// Each column is tokenised on its own, writing token k into row k, so the three
			// strings must list rows in the same order, as onStop writes them.
			StringTokenizer names_st = new StringTokenizer(names_prefs, ",");
			int i = 0;
			while(names_st.hasMoreTokens()){
				newspaper[i][0] = names_st.nextToken();
				i++;
			}

			StringTokenizer urls_st = new StringTokenizer(direcciones_prefs, ",");
			i = 0;

			while(urls_st.hasMoreTokens()){
				newspaper[i][1] =  urls_st.nextToken();
				i++;
			}

			StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs, ",");
			i = 0;
			while(scores_st.hasMoreTokens()){
				newspaper[i][2] =  scores_st.nextToken();
				i++;
			}

		}

		// Runs after the versioned load so counts from the unversioned file override those just
		// read.
		reloadScores();

		Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));	// Standard sort. Just then we switch to
		if (!MainTabActivity.order_alphabetically){					// Order by ranking if the Alphabet Order variable is set to false
			Arrays.sort(newspaper, new TwoDcolumnComparator(2));	// otherwise keep the Alphabetical order

		}
		rellenarNombresyDirecciones();
		if (MainTabActivity.letter_size == 0) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_little , periodicos );
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 1) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main , periodicos );
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 2) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_large , periodicos );
			setListAdapter(myAdapter);
		}
		else if(MainTabActivity.letter_size == 3) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_xtralarge , periodicos );
			setListAdapter(myAdapter);
		}

		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);

		// onResume registers its own listeners, which replace these each time the activity comes
		// back to the front.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selected_item = (String) lv.getItemAtPosition(position);
				position = Present_Newspaper;
				for (int i = 0; i < Present_Newspaper; i++) {
					if(newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item)){
						position = i;
						i = Present_Newspaper + 1;
					}
				}
				Integer score = Integer.decode(newspaper[position][2]);
				score = score + 1 ;
				newspaper[position][2] = score.toString();

				Bundle bundle = new Bundle();
				bundle.putString("opcion", "" + position);
				bundle.putStringArray("direcciones", direcciones);
				Intent intent = new Intent();
				intent.setClass(view.getContext(), NewsWeb.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id)
			{
				String selected_item = (String) lv.getItemAtPosition(pos);
				int position = Present_Newspaper;
				for (int i = 0; i < Present_Newspaper; i++) {
					if(newspaper[i][0] != null && newspaper[i][0].equalsIgnoreCase(selected_item)){
						position = i;
						i = Present_Newspaper + 1;
					}
				}
				String Name = newspaper[position][0];
				String URL = direcciones[position];

				onLongListItemClick(v,position,id,Name,URL);
				return true;
			}
		});

	}
	public void addBookmark(String Name, String URL) {
		// Bookmarks go to one fixed file shared by every subclass, unlike the per-class list
		// preferences.
		String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
		SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
		String names_prefs = settings.getString("nombres", "");
		String direcciones_prefs = settings.getString("direcciones", "");
		String puntuaciones_prefs = settings.getString("puntuaciones", "");
		// Keeps the three strings comma-terminated: "A,B" becomes "A,B,C," and "A," becomes
		// "A,C,"; each new bookmark starts with count 2.
		if (names_prefs.length() > 1){
			if (names_prefs.charAt(names_prefs.length() - 1) != ','){
				names_prefs = names_prefs +  "," + Name + ",";
				direcciones_prefs = direcciones_prefs +  "," + URL + ",";
				puntuaciones_prefs = puntuaciones_prefs +  ",2,";
			}
			else{
				names_prefs = names_prefs + Name + ",";
				direcciones_prefs = direcciones_prefs + URL + ",";
				puntuaciones_prefs = puntuaciones_prefs + "2,";
			}
		}
		else{
			names_prefs = names_prefs + Name + ",";
			direcciones_prefs = direcciones_prefs + URL + ",";
			puntuaciones_prefs = puntuaciones_prefs + "2,";
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("nombres", names_prefs);
		editor.putString("direcciones", direcciones_prefs);
		editor.putString("puntuaciones", puntuaciones_prefs);
		editor.commit();
	}
	protected boolean onLongListItemClick(View v, final int pos, long id, String Name, String URL) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Aggiungi ai Preferiti");
		alertDialog.setIcon(R.drawable.bookmark_list);
		alertDialog.setMessage("Vuoi aggiungere "+Name+" Preferiti?");
		// Kept in static fields because the dialog's listener runs later and reads them from
		// there.
		nameBookMark = Name;
		URLBookMark = URL;
		// Only the yes button writes; it reads the saved bookmark names fresh at click time, so an
		// entry added from another list is also caught.
		alertDialog.setButton("S\u00ed", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
				SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
				String names_prefs = settings.getString("nombres", "");
				// Whole entries are compared, so a name contained in a longer saved name is not a
				// duplicate.
				if ((","+names_prefs+",").indexOf(","+nameBookMark+",") >= 0){
					Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era gi\u00e0 aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();

				}else{
					addBookmark(nameBookMark,URLBookMark);
				}
				dialog.cancel();
			}
		});
		alertDialog.setButton2("Non", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});


		alertDialog.show();
		return true;
	}
	/**
	 * Copies the name and URL columns into the display arrays up to the first row with a null in
	 * that column; slots after it keep whatever they held before. Must run after each sort so list
	 * positions and direcciones follow the new order.
	 */
	public void rellenarNombresyDirecciones(){
		for (int i = 0; i < Present_Newspaper; i++){
			if (newspaper[i][0] == null){
				i = Present_Newspaper+1;
			}
			else{
				periodicos[i] = newspaper[i][0];
			}
		}
		for (int i = 0; i < Present_Newspaper; i++){
			if (newspaper[i][1] == null){
				i = Present_Newspaper+1;
			}
			else{
				direcciones[i] = newspaper[i][1];

			}
		}

	}
}
