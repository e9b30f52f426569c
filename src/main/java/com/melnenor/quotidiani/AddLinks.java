/*
 * Collects a newspaper name and URL from a form and appends them to three parallel comma-separated
 * lists kept in one shared preferences file: names, addresses and scores. The click listener reads
 * and checks the two fields, then calls addCustomNewspaper. That method refuses an address already
 * in the list; otherwise it writes all three lists together and returns true, and the activity
 * then closes.
 */
package com.melnenor.quotidiani;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddLinks extends Activity {
	
	/** Always called after the initial constructor*/
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewspaper);
        
         
        // Button that adds the entered newspaper
        Button button = (Button) findViewById(R.id.addNewspaper);
        button.setOnClickListener(addNewspaper);
	}

	
	/** Add a custom link at the end of the saved link lists */
	public boolean addCustomNewspaper(String Name, String URL) {
		boolean newspaper_added = false;
		// Save user link
    	String PREFS_BOOKMARK_NAME = "La_prensa_MyNewspaper";
    	SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);
    	String names_prefs = settings.getString("nombres", "");
    	String direcciones_prefs = settings.getString("direcciones", "");
    	String puntuaciones_prefs = settings.getString("puntuaciones", "");
    	// Avoid duplicates in link list
    	if((","+direcciones_prefs+",").indexOf(","+URL+",") >= 0){
    		Toast.makeText(getApplicationContext(), "Oops! Quella direzione e aveva aggiunto ai tuoi link.", Toast.LENGTH_SHORT).show();
    	}else{
	    	// A separating comma is added first only when the names list is longer than one
	    	// character and lacks a trailing comma. Each new entry ends with a comma, and each new
	    	// link starts with a score of 2.
	    	if(names_prefs.length() > 1 && names_prefs.charAt(names_prefs.length()-1) != ','){
	    		names_prefs = names_prefs+","+Name+",";
	    		direcciones_prefs = direcciones_prefs+","+URL+",";
	    		puntuaciones_prefs = puntuaciones_prefs+","+2+",";
	    	}else{
	    		names_prefs = names_prefs+Name+",";
	    		direcciones_prefs = direcciones_prefs+URL+",";
	    		puntuaciones_prefs = puntuaciones_prefs+2+",";
	    	}
	    	SharedPreferences.Editor editor = settings.edit();
	    	editor.putString("nombres", names_prefs);
	    	editor.putString("direcciones", direcciones_prefs);
	    	editor.putString("puntuaciones", puntuaciones_prefs);
	        // The three keys are committed in one edit, so entry n of each list stays aligned by
	        // index.
	        editor.commit();
	        newspaper_added = true;
    	}
    	return newspaper_added;
	}
	
	// Read the entered name and URL, validate them and save the new link.
	private View.OnClickListener addNewspaper = new View.OnClickListener() {
		public void onClick(View v) {
			EditText NombreEdit = (EditText) findViewById(R.id.NombrePaper);
			String Nombre = NombreEdit.getText().toString();
			EditText URLEdit = (EditText) findViewById(R.id.URLPaper);
			String URL = URLEdit.getText().toString().replace(",", "%2C");
			if(URL.indexOf("http://") < 0){
				Toast.makeText(getApplicationContext(), "Bad Link. (Ricordate che iniziano con http://)", Toast.LENGTH_SHORT).show();
			}else if(Nombre.indexOf(",") >= 0){
				Toast.makeText(getApplicationContext(), "Il nome non può contenere una virgola (,) a causa cavillo implementazione interna :)", Toast.LENGTH_SHORT).show();
			}else if(addCustomNewspaper(Nombre,URL)){
				finish();	// If new newspaper added, close activity...
			}
		}
	};
	
	
}
