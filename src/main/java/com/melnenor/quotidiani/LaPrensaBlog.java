/*
 * Shows a fixed table of 24 blog sites as a list, opens the picked site in NewsWeb and counts how
 * often each site is opened. The newspaper table holds rows of name, URL and score. onCreate may
 * replace that table from a version-specific preference store, then overlays scores from a
 * version-independent one, and onStop writes both stores back as comma-joined strings. Each time
 * the list is built the table is sorted, and rellenarNombresyDirecciones copies it into periodicos
 * and direcciones, so list position, array index and table row agree. A long press offers to add
 * the site to a separate bookmark store.
 */
package com.melnenor.quotidiani;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaPrensaBlog extends ListActivity {
	/**
	 * Row count of the table and length of both display arrays; loops use it as their upper bound,
	 * so it must match the number of rows in newspaper.
	 */
	public static int Present_Newspaper = 24;
	/**
	 * Set by onLongListItemClick and read later by the dialog's confirm handler, which runs after
	 * that method has returned.
	 */
	static String nameBookMark = "";
	static String URLBookMark = "";

	/**
	 * onCreate appends the app's version code and name to this, so each installed version reads
	 * and writes its own copy of the table.
	 */
	public String PREFS_NAME = "LaPrensa_Spain_v" + this.getClass().getName();
	/**
	 * This name never gets the version suffix, so scores saved here carry over to a new version
	 * through reloadScores.
	 */
	public String SCORES_PREFS_NAME = "LaPrensa_Scores" + this.getClass().getName();
	final String[] periodicos = new String[Present_Newspaper];
	final String[] direcciones = new String[Present_Newspaper];

	/**
	 * Each row is name, URL and click score as a decimal string; every site starts at score 1.
	 */
	String[][] newspaper = {
			{"Blog di Beppe Grillo", "http://www.beppegrillo.it/", "1"},
			{"HD Blog", "http://www.hdblog.it/", "1"},
			{"Gad Lerner", "http://www.gadlerner.it/", "1"},
			{"Green me", "http://www.greenme.it/", "1"},
			{"Formiche", "http://www.formiche.net/", "1"},
			{"La Voce della Russia", "http://italian.ruvr.ru/", "1"},
			{"TV Blog", "http://www.tvblog.it/", "1"},
			{"Ciwati", "http://www.ciwati.it/", "1"},
			{"Scenari economici", "http://scenarieconomici.it/", "1"},
			{"Mnima et Moralia", "http://www.minimaetmoralia.it/", "1"},
			{"Informare x Resistere", "http://informarexresistere.fr/", "1"},
			{"Polisblog", "http://www.polisblog.it/", "1"},
			{"Cineblog", "http://www.cineblog.it/", "1"},
			{"Ecoblog", "http://www.ecoblog.it/", "1"},
			{"Luca de Biase", "http://blog.debiase.com", "1"},
			{"Dissapore", "http://www.dissapore.com/", "1"},
			{"Rischio Calcolato", "http://www.rischiocalcolato.it/", "1"},
			{"Tutto Android", "http://www.tuttoandroid.net/", "1"},
			{"Gossip Blog", "http://www.gossipblog.it/", "1"},
			{"Androidiani", "http://www.androidiani.com/", "1"},
			{"Massimo Mantellini", "http://www.mantellini.it/", "1"},
			{"Ninja Marketing", "http://www.ninjamarketing.it/", "1"},
			{"Tech Economy", "http://www.techeconomy.it/", "1"},
			{"Geekissimo", "http://www.geekissimo.com/", "1"}
	};


	/**
	 * Appends one entry to three parallel comma-separated strings in the bookmark store, and a new
	 * bookmark gets score 2. A separator goes first only when the stored names are longer than one
	 * character and lack a trailing comma: empty storage becomes "Name," and "A,B" becomes
	 * "A,B,Name,".
	 */
	public void addBookmark(String Name, String URL) {
		String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
		SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
		String names_prefs = settings.getString("nombres", "");
		String direcciones_prefs = settings.getString("direcciones", "");
		String puntuaciones_prefs = settings.getString("puntuaciones", "");

		if (names_prefs.length() > 1 && names_prefs.charAt(names_prefs.length() - 1) != ',') {
			names_prefs += "," + Name + ",";
			direcciones_prefs += "," + URL + ",";
			puntuaciones_prefs += ",2,";
		} else {
			names_prefs += Name + ",";
			direcciones_prefs += URL + ",";
			puntuaciones_prefs += "2,";
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("nombres", names_prefs);
		editor.putString("direcciones", direcciones_prefs);
		editor.putString("puntuaciones", puntuaciones_prefs);
		editor.commit();
	}


	/**
	 * Asks before bookmarking; the name and URL go into static fields because the button handler
	 * runs after this method returns. Always returns true.
	 */
	protected boolean onLongListItemClick(View v, int pos, long id, String Name, String URL) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Aggiungi ai Preferiti");
		alertDialog.setIcon(R.drawable.bookmark_list);
		alertDialog.setMessage("Vuoi aggiungere " + Name + " Preferiti?");
		nameBookMark = Name;
		URLBookMark = URL;


		alertDialog.setButton("S\u00ed", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
				SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
				String names_prefs = settings.getString("nombres", "");

				// Whole entries are compared, so a name inside a longer bookmark name is not a match.
				if ((","+names_prefs+",").indexOf(","+nameBookMark+",") >= 0) {
					Toast.makeText(getApplicationContext(), "Oops! Questo collegamento era gi\u00e0 aggiunto ai preferiti.", Toast.LENGTH_SHORT).show();
				} else {
					addBookmark(nameBookMark, URLBookMark);
				}
				dialog.cancel();
			}
		});


		alertDialog.setButton2("Non", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		alertDialog.show();
		return true;
	}


	/**
	 * Writes the current table, including scores raised by clicks, as comma-joined strings with no
	 * trailing comma; each loop stops at the first row whose name is null.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		String calculatedNames = "", calculatedScores = "", calculatedUrls = "";

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		int i;

		for (i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++) {
			calculatedNames += newspaper[i][0] + ",";
		}
		// Drops the trailing comma, so "A,B," becomes "A,B".
		calculatedNames = calculatedNames.substring(0, calculatedNames.length() - 1);

		for (i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++) {
			calculatedUrls += newspaper[i][1] + ",";
		}
		calculatedUrls = calculatedUrls.substring(0, calculatedUrls.length() - 1);

		for (i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++) {
			calculatedScores += newspaper[i][2] + ",";
		}
		calculatedScores = calculatedScores.substring(0, calculatedScores.length() - 1);

		editor.putString("nombres", calculatedNames);
		editor.putString("direcciones", calculatedUrls);
		editor.putString("puntuaciones", calculatedScores);
		editor.commit();
		editor.commit();

		// Names and scores also go to the version-independent store, so that reloadScores can
		// match scores to names after an upgrade.
		SharedPreferences settings_scores = getSharedPreferences(SCORES_PREFS_NAME, 0);
		SharedPreferences.Editor editor_scores = settings_scores.edit();
		editor_scores.putString("nombres", calculatedNames);
		editor_scores.putString("puntuaciones", calculatedScores);
		editor_scores.commit();
	}


	/**
	 * Rebuilds the list on every return to this screen, so scores raised by the click handler
	 * change the order.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Arrays.sort on objects is stable, so sorting by name first keeps rows with equal scores
		// in alphabetical order after the score sort.
		Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
		if (!MainTabActivity.order_alphabetically) {
			Arrays.sort(newspaper, new TwoDcolumnComparator(2));
		}

		// Must run after sorting, because the display arrays are copied from the sorted rows by
		// index.
		rellenarNombresyDirecciones();

		// letter_size 0 to 3 picks the layout for the text size; any other value sets no new
		// adapter.
		if (MainTabActivity.letter_size == 0) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_little, periodicos);
			setListAdapter(myAdapter);
		} else if (MainTabActivity.letter_size == 1) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main, periodicos);
			setListAdapter(myAdapter);
		} else if (MainTabActivity.letter_size == 2) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_large, periodicos);
			setListAdapter(myAdapter);
		} else if (MainTabActivity.letter_size == 3) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_xtralarge, periodicos);
			setListAdapter(myAdapter);
		}

		final ListView lv = getListView();
		// Typing filters the list, so adapter positions no longer match table rows; the handlers
		// below therefore look rows up by name.
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				int i;
				// Maps the shown label back to its table row by case-insensitive name; if no row
				// matches, the adapter position is used as it is.
				String selected_item = (String) lv.getItemAtPosition(position);
				for (i = 0; i < Present_Newspaper; i++) {
					if (newspaper[i][0] != null) {
						if (newspaper[i][0].equalsIgnoreCase(selected_item)) {
							position = i;
							break;
						}
					}
				}
				Bundle bundle = new Bundle();
				// NewsWeb gets the row index and the whole URL array, which is in the same order
				// as the table.
				bundle.putString("opcion", position + "");
				bundle.putStringArray("direcciones", direcciones);

				// Integer.decode parses the stored decimal, so "1" becomes 2 and is stored back as
				// "2"; the new score stays in memory until onStop saves it.
				Integer score = Integer.decode(newspaper[position][2]);
				score++;
				newspaper[position][2] = score.toString();

				Intent intent = new Intent();
				intent.setClass(view.getContext(), NewsWeb.class);
				intent.putExtras(bundle);

				startActivity(intent);
			}

		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {

				int i;
				// Same name lookup as in the click handler, but here the loop index itself becomes
				// the row.
				String selected_item = (String) lv.getItemAtPosition(pos);
				for (i = 0; i < Present_Newspaper; i++) {
					if (newspaper[i][0] != null) {
						if (newspaper[i][0].equalsIgnoreCase(selected_item)) {
							break;
						}
					}
				}
				String Name = newspaper[i][0];
				String URL = direcciones[i];
				onLongListItemClick(v, i, id, Name, URL);
				// Returning true consumes the long press, so no item click follows.
				return true;
			}
		});

	}


	/**
	 * The search key toggles the soft keyboard so the user can type a filter; handled stays false
	 * for that key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			InputMethodManager inputMgr = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.toggleSoftInput(0, 0);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}


	/**
	 * Copies saved scores onto table rows whose name equals a saved name exactly. Saved names that
	 * are not in the table are ignored, and when a name repeats the later score wins.
	 */
	public void reloadScores() {
		SharedPreferences settings = getSharedPreferences(SCORES_PREFS_NAME, 0);
		String score_names_prefs = settings.getString("nombres", "");
		String score_npuntuaciones_prefs = settings.getString("puntuaciones", "");

		// Storage that is empty, or too short to hold a saved list, leaves the built-in scores
		// unchanged.
		if (score_names_prefs.length() > 10) {
			Vector<String> names = new Vector<String>();
			Vector<String> scores = new Vector<String>();
			StringTokenizer names_st = new StringTokenizer(score_names_prefs, ",");
			StringTokenizer scores_st = new StringTokenizer(score_npuntuaciones_prefs, ",");
			while (names_st.hasMoreTokens()) {
				names.add(names_st.nextToken());
			}

			while (scores_st.hasMoreTokens()) {
				scores.add(scores_st.nextToken());
			}

			// Scores are matched by position in the two token lists, so the j-th saved name takes
			// the j-th saved score.
			for (int i = 0; i < Present_Newspaper; i++) {
				for (int j = 0; j < names.size(); j++) {
					if (newspaper[i][0].equals(names.get(j))) {
						newspaper[i][2] = scores.get(j);
					}
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// For example, versionCode 3 and versionName "1.2" append "31.2" to the name; if the
			// package lookup fails, the name stays without a suffix.
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionNumber = pinfo.versionCode;
			String versionName = pinfo.versionName;
			PREFS_NAME += versionNumber + versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Missing keys yield "Error", which has five characters, fails the length check below and
		// keeps the built-in table.
		String names_prefs = settings.getString("nombres", "Error");
		String direcciones_prefs = settings.getString("direcciones", "Error");
		String puntuaciones_prefs = settings.getString("puntuaciones", "Error");

		if (names_prefs.length() > 10) {
			int names_token = 0;
			// Tokens overwrite rows from the top in order, so names, URLs and scores line up only
			// when the three stored strings hold the same number of entries.
			StringTokenizer names_st = new StringTokenizer(names_prefs, ",");
			while (names_st.hasMoreTokens()) {
				newspaper[names_token][0] = names_st.nextToken();
				names_token++;
			}


			int urls_token = 0;
			StringTokenizer urls_st = new StringTokenizer(direcciones_prefs, ",");
			while (urls_st.hasMoreTokens()) {
				newspaper[urls_token][1] = urls_st.nextToken();
				urls_token++;
			}


			int scores_token = 0;
			StringTokenizer scores_st = new StringTokenizer(puntuaciones_prefs, ",");
			while (scores_st.hasMoreTokens()) {
				newspaper[scores_token][2] = scores_st.nextToken();
				scores_token++;
			}

		}

		// Runs after the table load so that saved scores, from any version, override the ones just
		// read.
		reloadScores();

		// Sorting comes before the copy into the display arrays so that indexes agree; onResume
		// repeats this step.
		Arrays.sort(newspaper, new TwoDcolumnComparatorString(0));
		if (!MainTabActivity.order_alphabetically) {
			Arrays.sort(newspaper, new TwoDcolumnComparator(2));
		}

		rellenarNombresyDirecciones();

		if (MainTabActivity.letter_size == 0) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_little, periodicos);
			setListAdapter(myAdapter);
		} else if (MainTabActivity.letter_size == 1) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main, periodicos);
			setListAdapter(myAdapter);
		} else if (MainTabActivity.letter_size == 2) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_large, periodicos);
			setListAdapter(myAdapter);
		} else if (MainTabActivity.letter_size == 3) {
			ArrayAdapter myAdapter = new ArrayAdapter(this, R.layout.prensa_main_xtralarge, periodicos);
			setListAdapter(myAdapter);
		}


		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				int i;
				String selected_item = (String) lv.getItemAtPosition(position);
				// Same lookup and score update as in onResume; onResume installs its own listeners
				// afterwards, and they replace these.
				for (i = 0; i < Present_Newspaper; i++) {
					if (newspaper[i][0] != null) {
						if (newspaper[i][0].equalsIgnoreCase(selected_item)) {
							position = i;
							break;
						}
					}
				}

				Integer score = Integer.decode(newspaper[position][2]);
				score++;
				newspaper[position][2] = score.toString();

				Bundle bundle = new Bundle();
				bundle.putStringArray("direcciones", direcciones);
				bundle.putString("opcion", position + "");

				Intent intent = new Intent();
				intent.setClass(view.getContext(), NewsWeb.class);
				intent.putExtras(bundle);

				startActivity(intent);
			}

		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {
				int i;
				String selected_item = (String) lv.getItemAtPosition(pos);
				for (i = 0; i < Present_Newspaper; i++) {
					if (newspaper[i][0] != null) {
						if (newspaper[i][0].equalsIgnoreCase(selected_item)) {
							break;
						}
					}
				}
				String Name = newspaper[i][0];
				String URL = direcciones[i];
				onLongListItemClick(v, i, id, Name, URL);
				return true;
			}

		});


	}

	/**
	 * Copies names and URLs into the arrays that the adapter and NewsWeb read, stopping at the
	 * first null; slots past that point keep their earlier values.
	 */
	public void rellenarNombresyDirecciones() {
		int i;
		for (i = 0; i < Present_Newspaper && newspaper[i][0] != null; i++) {
			periodicos[i] = newspaper[i][0];
		}

		for (i = 0; i < Present_Newspaper && newspaper[i][1] != null; i++) {
			direcciones[i] = newspaper[i][1];
		}


	}
}
