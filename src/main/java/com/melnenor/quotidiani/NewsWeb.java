/*
 * Shows a newspaper page in a WebView activity, with a menu for sharing, reloading, saving a copy
 * to the SD card and opening the page in another browser. onCreate reads an option index and an
 * address array from the launching intent and passes the index to launchNewsViewer, which
 * configures the WebView and loads the chosen address. Entries carrying the *LAPRENSA* marker hold
 * both a web URL and a local file URL, and the local copy is loaded when the web load reports an
 * error. Saving runs in a background task that downloads the raw HTML, writes it to a timestamped
 * file and records it in a bookmarks preference file. Display and ad-click values are shared
 * through static fields of MainTabActivity and persisted to general preferences in onPause and
 * onStop, while a Smaato banner is loaded in onResume and has its auto reload paused and resumed
 * with the activity.
 */
package com.melnenor.quotidiani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements the Smaato listener so that onReceiveAd can reveal the banner once an ad arrives
 * without an error.
 */
public class NewsWeb extends Activity implements AdListenerInterface {
    WebView mWebView;
    final Handler updateHandler = new Handler();
    int tempoAdsClick = 0;
    /**
     * Set to true in launchNewsViewer when the chosen address contains kiosko.net.
     */
    boolean portadas = false;
    boolean adShowed = false;
    boolean adShowedMobFox = false;
    boolean adShowedMobClix = false;
    boolean adClickado = false;
    /**
     * Becomes true when no connected network exists at launch; in that case JavaScript is turned
     * off and the WebView reads only from its cache.
     */
    boolean offline = false;
    /**
     * Copied from LaPrensaAutonomica when the instance is built, and used only to size the initial
     * direcciones array.
     */
    int Present_Newspaper = LaPrensaAutonomica.Present_Newspaper;
    /**
     * Preference file read in onResume and written in onPause and onStop, so settings and ad-click
     * data survive restarts.
     */
    public String GENERAL_PREFS_NAME = "LaPrensa_General_Preferences";
    /**
     * Limits the fallback to the SD copy to a single attempt per activity, so an error while
     * loading the local file doesn't trigger another reload.
     */
    boolean localtried = false;
    /**
     * Indexed by the decoded option; onCreate replaces it with the array from the intent before
     * any index is used.
     */
    String[] direcciones = new String[Present_Newspaper];
    int version = 0;

    /**
     * Countdown that toggles the ad area. Only startTimer, RestartTimer and cancelTimer assign or
     * stop it.
     */
    MyCount counter = null;
    boolean chrono_started = false, adRunning = false;
    /**
     * Stays null until showAdSmaato finds the view; onResume and onPause check it before toggling
     * auto reload.
     */
    BannerView mBanner = null;




	/**
	 * Menu ids start at Menu.FIRST and each is one higher than the last, so onOptionsItemSelected
	 * can switch on them without collisions.
	 */
	private static final int SHARE_URL = Menu.FIRST;
    private static final int RETURN_HOME = Menu.FIRST + 1;
	private static final int REFRESH = Menu.FIRST + 2;
	private static final int STD_BROWSER = Menu.FIRST + 3;
    private static final int SAVE_URL = Menu.FIRST + 4;
    private static final int GO_BACK = Menu.FIRST + 5;
    private static final int GO_FORWARD = Menu.FIRST + 6;

    /**
     * Account and ad-space identifiers passed to the banner's ad settings in showAdSmaato.
     */
    public static final int MY_SMAATO_PUBLISH_ID=1001000324;
    public static final int MY_SMAATO_AD_ID=130000244;

    // Funcion que lanza el visor web
    public void launchNewsViewer(String position) {
        // onCreate calls this method before onResume reloads the fullscreen and panoramic flags
        // from preferences, so the static values already held by MainTabActivity apply here.
        if (MainTabActivity.fullscreen_mode) {
          (NewsWeb.this).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        // The layout is inflated again even though onCreate already set it, so every view found
        // below belongs to this new hierarchy.
        NewsWeb.this.setContentView(R.layout.news_view);

        /* Main Web Lo instanciamos */
        try {
            // Any failure from here on, such as a position that isn't a number or is out of range,
            // falls to the catch at the end and shows a toast instead of loading a page.
            mWebView = (WebView)findViewById(R.id.webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setSupportZoom(true);

            /* HTML 5 Settings*/
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setAppCachePath("");
            // Cache limit of 10 MB: 1024*1024*10 = 10485760 bytes.
            mWebView.getSettings().setAppCacheMaxSize(1024*1024*10);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);

            /* Modo panoramico */
            if (MainTabActivity.panoramic_mode) {
                // Overview mode together with a wide viewport lays the page out at its full width
                // and starts it zoomed out to fit the screen.
                mWebView.getSettings().setLoadWithOverviewMode(true);
                mWebView.getSettings().setUseWideViewPort(true);
            }


            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.setScrollbarFadingEnabled(true);


            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both checks must pass for the normal cache mode; a missing service, missing network
            // info or a network that isn't connected all select offline mode.
            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            else {
                Toast.makeText(getApplicationContext(), "Modo sin conexión activado", Toast.LENGTH_SHORT).show();
                offline = true;
                // LOAD_CACHE_ONLY makes the WebView use cached resources only, so a page that was
                // never fetched before fails to load and may trigger the SD fallback below.
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }


            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);


            // Base client for link handling: http and https links return false, so the WebView
            // loads them itself, while any other scheme is handed to an ACTION_VIEW intent and
            // returns true so the WebView skips it.
            final WebViewClient linkClient = new WebViewClient() {
                  @Override
                  public boolean shouldOverrideUrlLoading(WebView view, String url){
                      boolean abrir_web_en_este_browser = false;
                      if (!URLUtil.isNetworkUrl(url)) { // Si NO es una web real
                          try {
                                      if (appInstalledOrNot(url)) {
                                          Intent oneintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                          oneintent.addCategory(Intent.CATEGORY_BROWSABLE);
                                          // With the component cleared, the system resolves the
                                          // target from the action, category and data URI alone.
                                          oneintent.setComponent(null);
                                          startActivity(oneintent);
                                      }
                                      else {
                                          Toast.makeText(getApplicationContext(), "App not installed", Toast.LENGTH_SHORT).show();
                                      }
                                      // If startActivity throws, for example because nothing
                                      // handles the scheme, this assignment is skipped and
                                      // returning false lets the WebView try the URL itself.
                                      abrir_web_en_este_browser =  true;

                          }
                          catch(Exception e) {
                              e.printStackTrace();
                          }
                      }
                      return abrir_web_en_este_browser;
                  }
             };
            mWebView.setWebViewClient(linkClient);

            // Integer.decode also accepts hex (0x) and leading-zero octal forms, so "010" selects
            // index 8. A value that isn't a number throws NumberFormatException, which the outer
            // catch handles.
            int pos_in_index = Integer.decode(position);
            /* Se pone la variable portadas a true si estamos en portadas online */
            if (direcciones[pos_in_index].indexOf("kiosko.net") >= 0) { portadas = true; }



            /* Barra de progreso */
            mWebView.setWebChromeClient(new WebChromeClient() {
              @Override
              public void onProgressChanged(WebView view, int progress) {
                  super.onProgressChanged(view, progress);
                  // The bar stays visible until progress reaches 100. SAVE_URL checks this
                  // visibility to decide whether the page has finished loading.
                  ProgressBar loadingProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
                  loadingProgressBar.setProgress(progress);

                  if (progress == 100) {
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                  }
                  else {
                      loadingProgressBar.setVisibility(View.VISIBLE);
                  }
              }
            });

            String currentURL = direcciones[pos_in_index];

            if (currentURL.indexOf("*LAPRENSA*") >= 0) { // Si es una que ya hemos guardado, tenemos que sacar las dos URL's
                final String realURL = currentURL.substring(0, currentURL.indexOf("*LAPRENSA*"));
                final String localURL = currentURL.substring(currentURL.indexOf("file:///"),currentURL.length());
                // This client replaces linkClient for the page but delegates link handling to it,
                // adding only the error fallback.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return linkClient.shouldOverrideUrlLoading(view, url);
                    }
                    @Override
                    public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
                    {
                        // onReceivedError may fire for each failing load. localtried restricts the
                        // switch to the local file to the first error.
                        if (localtried == false) {
                            Toast.makeText(NewsWeb.this, "P\u00e1gina no presente en cache, cargando desde copia en SD. Algunas referencias a elementos externos podr\u00edan no mostrarse.", Toast.LENGTH_LONG).show();
                            mWebView.loadUrl( localURL );
                            localtried = true;
                        }
                    }
                });
                // The web address is tried first so that a live or cached version wins; the SD
                // copy loads only after an error.
                mWebView.loadUrl(realURL);
            }
            else {
                /* Cargamos la URL! */
                final String realURL = direcciones[pos_in_index];
                mWebView.loadUrl(realURL);

            }

        }
        catch(Exception e) {
            Log.e("Error locating","Locate failed",e);
            Toast.makeText(getApplicationContext(), "Error accediendo a la web, inténtelo más tarde.", Toast.LENGTH_SHORT).show();
        }

    }

    private boolean appInstalledOrNot(String uri) {
        return true;
    }


    @Override
  	public void onResume() {

          /* Cargamos datos de las preferencias */
          SharedPreferences settings_general = getSharedPreferences(GENERAL_PREFS_NAME, 0);

          // Restores the last ad-click time into the shared static field, defaulting to 0, so that
          // adClicked and onPause start from the persisted value.
          long time_last_click_ad_pref =  settings_general.getLong("time_last_click_ad",0);
          MainTabActivity.timeLastClickAd = time_last_click_ad_pref;

          // These flags are read after launchNewsViewer has already run in onCreate, so a changed
          // value takes effect on the next launch.
          MainTabActivity.fullscreen_mode = settings_general.getBoolean("fullscreen_mode",true);
          MainTabActivity.panoramic_mode = settings_general.getBoolean("panoramic_mode",true);
          /* Hemos cargado los datos de las settings */



        if (MainTabActivity.ShowMeAdsPlease) {
            // calculateShowAds always sets showAds to true, so when ShowMeAdsPlease is set, showAd
            // runs whenever adShowed is false.
            calculateShowAds();
            if (MainTabActivity.showAds) {
                if (adShowed == false) { showAd(); }
            }
            else if (MainTabActivity.showAds == false) {
                hideAdMobClix();
            }


        }

        // Banner auto reload is turned back on after the superclass resume, mirroring the disable
        // in onPause.
        super.onResume();
        if (this.mBanner != null) { this.mBanner.setAutoReloadEnabled(true);  }



    }




    /**
     * Hides or shows the ad container; MyCount.onTick and onFinish rely on this pair of methods.
     */
    public void hideAdMobClix() {
        LinearLayout layout_web = (LinearLayout)findViewById(R.id.AdsLayout_Web);
        layout_web.setVisibility(View.GONE);
    }

    public void resumeAdMobClix() {
        LinearLayout layout = (LinearLayout)findViewById(R.id.AdsLayout_Web);
        layout.setVisibility(View.VISIBLE);

    }


    public void noAdFound() {
        Log.e("Error cargando mobfox noAdFound ","Fallo cargando Mobfox");

        if (!adShowed) {
        }
    }

    /**
     * Reveals the alternate ad layout only once, and only when the main ad hasn't been shown.
     */
    public void bannerLoadSucceeded() {
        Log.i("Cargado mobfox","Cargado Mobfox correctamente");

        if ((adShowed == false) && (adShowedMobFox == false)) {

            LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutMobFox);
            layout.setVisibility(View.VISIBLE);
            adShowedMobFox = true;

        }
    }

    /**
     * Counts clicks and records the click time in MainTabActivity's static fields; onPause and
     * onStop persist both values.
     */
    public void adClicked() {
        Log.i("Clickado mobfox","Clickado Mobfox");
        MainTabActivity.timesAdsclicked++;
        MainTabActivity.timeLastClickAd = System.currentTimeMillis();
    }



    /* Handle configuration changes  */
  	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
  		super.onConfigurationChanged(newConfig);

          /* Hay que ver que pasa con las vistas cuando se cambia a horizontal */

  	}

    /**
     * Sets the shared flag unconditionally. onCreate and onResume both call it before they read
     * showAds.
     */
    public void calculateShowAds() {
          MainTabActivity.showAds = true;
    }

    @Override
    protected void onPause() {
        // commit writes synchronously, so the click data is on disk before the paused activity can
        // be killed.
        super.onPause();

        /* Guardar antes de salir definitivamente o temporalmente */
        SharedPreferences settings_general = getSharedPreferences(GENERAL_PREFS_NAME, 0);
        SharedPreferences.Editor editor_general = settings_general.edit();

        editor_general.putLong("time_last_click_ad",MainTabActivity.timeLastClickAd);
        editor_general.putInt("timesAdsclicked",MainTabActivity.timesAdsclicked);

        editor_general.commit();

        // Stops the banner from reloading ads while the activity isn't in the foreground.
        if (this.mBanner != null) { this.mBanner.setAutoReloadEnabled(false); }
    }

    @Override
    protected void onStop() {
        super.onStop();

        /* Guardar antes de salir definitivamente o temporalmente */
        SharedPreferences settings_general = getSharedPreferences(GENERAL_PREFS_NAME, 0);
        SharedPreferences.Editor editor_general = settings_general.edit();

        // Persists the general settings held in MainTabActivity; the two ad values are also
        // written in onPause.
        editor_general.putBoolean("fullscreen_mode", MainTabActivity.fullscreen_mode);
        editor_general.putBoolean("order_alphabetically",MainTabActivity.order_alphabetically);
        editor_general.putInt("letter_size", MainTabActivity.letter_size);
        editor_general.putLong("time_last_click_ad", MainTabActivity.timeLastClickAd);
        editor_general.putBoolean("dont_show_dialog",MainTabActivity.dontShowDialogAnymore);
        editor_general.putInt("timesAdsclicked",MainTabActivity.timesAdsclicked);


        editor_general.commit();

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise requestFeature
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        setContentView(R.layout.news_view);

        /* Recogemos el intent enviado y sobre todo la opción */
	  	Bundle bundle = getIntent().getExtras();
	  	// The intent must carry "opcion" as a numeric string and "direcciones" as the address
	  	// array. Without any extras, getExtras returns null and this line throws.
	  	String position =  bundle.getString("opcion");
        direcciones = bundle.getStringArray("direcciones");

        launchNewsViewer(position);


        calculateShowAds();
        if (MainTabActivity.showAds && MainTabActivity.ShowMeAdsPlease) {
        }



    }


    public void startTimer() {
      if (counter == null) {
            // 7200000 ms is 2 hours, ticking every 1000 ms. The null check means repeated calls
            // start only one countdown.
            counter = new MyCount(7200000, 1000);
            counter.start();
            chrono_started = true;
      }
  }

    /**
     * Always creates a new countdown, even when one exists; MyCount.onFinish calls it to begin the
     * next 2-hour cycle.
     */
    public void RestartTimer() {
      counter = new MyCount(7200000, 1000);
      counter.start();
      chrono_started = true;

  }



    /**
     * Cancels the countdown but keeps the object, so a later startTimer call won't create a new
     * one.
     */
    public void cancelTimer() {
      if (counter != null) {
           counter.cancel();
           chrono_started = false;
      }
  }


    /**
     * Returns null when the WebView's current address can't be parsed as a URL.
     */
    public URL getCurrentURL() {
        URL current_url = null;
        try {
            current_url = new URL(mWebView.getUrl());
        }
        catch(MalformedURLException e) {
           e.printStackTrace();
        }

        return current_url;
    }

    /**
     * Blocking HTTP GET that returns the response body stream, which the caller must close.
     * Android forbids network calls on the main thread, which is why saving runs in SaveWebPage.
     */
    public static InputStream fetch(String url) throws MalformedURLException, IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        HttpResponse response = httpClient.execute(request);
        return response.getEntity().getContent();
    }

    /**
     * ISO-8859-1 maps each byte to one char, and saveWebToSD writes with the same charset, so the
     * file keeps the page's original bytes whatever its real encoding.
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        StringWriter writer = new StringWriter();

        IOUtils.copy(is, writer, "ISO-8859-1");

        return writer.toString();
    }


/**
 * Downloads url and writes it to /sdcard/LaPrensa/webs/Name, returning that path, or null when the
 * download or the write throws.
 */
public String saveWebToSD(String Name,String url) {
    String completePath = "/sdcard/LaPrensa/webs/" + Name;
    File newWebFile = new File("/sdcard/LaPrensa/webs", Name);
    /* Descargamos la web de internet y la guardamos en la SD. */
    if ( newWebFile != null) {
          try {
             InputStream myWeb = fetch(url);

             String myWebString = convertStreamToString(myWeb);
             myWeb.close();

             /* Grabamos finalmente */

             FileUtils.writeStringToFile(newWebFile, myWebString,"ISO-8859-1");

          }
          catch (MalformedURLException e) {
             e.printStackTrace();
             return null;
          }
          catch (IOException e) {
             e.printStackTrace();
             return null;
          }
    }
    return completePath;
}


    /**
     * All seven items share group 0 and order 0, so they appear in the order they are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      menu.add(0, SHARE_URL, 0, "Condividi le notizie").setIcon(R.drawable.share);
      menu.add(0, SAVE_URL, 0, "Salvataggio pagina").setIcon(R.drawable.document_save_48);
      menu.add(0, RETURN_HOME, 0, "Torna al menu").setIcon(R.drawable.back);
      menu.add(0, REFRESH, 0, "Ricarica questa pagina").setIcon(R.drawable.refresh);
      menu.add(0, STD_BROWSER, 0, "Browser standard").setIcon(R.drawable.browser);
      menu.add(0, GO_BACK, 0, "Indietro").setIcon(R.drawable.left);
      menu.add(0, GO_FORWARD, 0, "Avanti").setIcon(R.drawable.right);

    return true;
   }


/**
 * Appends an entry to three parallel comma-separated lists in the bookmark preferences, giving the
 * new entry a score of 2. The lists must stay aligned, so all three are extended and committed
 * together. Returns false only for a duplicate.
 */
public boolean addCustomNewspaper(String Name, String URL) {

    boolean added_ok = false;

    String PREFS_BOOKMARK_NAME = "La_prensa_MySavedWebPages";
    SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);

    String names_prefs = settings.getString("nombres","");
    String direcciones_prefs = settings.getString("direcciones","");
    String puntuaciones_prefs = settings.getString("puntuaciones","");

    if ((","+direcciones_prefs).indexOf(","+Name+"*LAPRENSA*") >= 0) {
        // This method runs on SaveWebPage's background thread, so the toast is posted to the UI
        // thread.
        runOnUiThread(new Runnable() { public void run() {
            Toast.makeText(getApplicationContext(), "Oops! Esa dirección ya la habías añadido a tus enlaces.", Toast.LENGTH_SHORT).show();
        }});
    }
    else {

            // A separating comma is inserted only when the list is longer than one character and
            // lacks a trailing comma. Example: "" becomes "A,", then "A," becomes "A,B,".
            if (names_prefs.length() > 1 && (names_prefs.charAt(names_prefs.length() - 1) != ',') ) {
               names_prefs = names_prefs + "," + Name + ",";
               direcciones_prefs = direcciones_prefs + "," + URL + ",";
               puntuaciones_prefs = puntuaciones_prefs + ",2,";
            }
            else {
               names_prefs = names_prefs + Name + ",";
               direcciones_prefs = direcciones_prefs + URL + ",";
               puntuaciones_prefs = puntuaciones_prefs + "2,";
            }

            /* Grabamos antes del cierre */
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("nombres",names_prefs);
            editor.putString("direcciones",direcciones_prefs);
            editor.putString("puntuaciones",puntuaciones_prefs);

            /* Escribimos */
            editor.commit();

            added_ok = true;
    }


    return added_ok;
}


   private class LoadURL extends AsyncTask<String,Void,Boolean> {
           @Override
           protected Boolean doInBackground(String... url) {

               mWebView.loadUrl(url[0]);
               return true;
           }
   }


  /**
   * Performs the download, the file write and the bookmark update off the main thread; the Boolean
   * result isn't used afterwards.
   */
  private class SaveWebPage extends AsyncTask<String,Void,Boolean> {

      @Override
      protected Boolean doInBackground(String... url) {

          // Commas become %2C because the bookmark lists are comma-separated; an address that kept
          // its commas would split into extra entries.
          String current_url_to_save  = url[0].replace(",", "%2C");
          // The current time in milliseconds names the file, so saves made in different
          // milliseconds write to different files.
          String FileName = ""+System.currentTimeMillis();
          String path = saveWebToSD(FileName,current_url_to_save);
          if (path == null) { return false; }
          String FullLocalURL = "" + current_url_to_save + "*LAPRENSA*file://" + path;


          /* Añadimos a los links de menos puntuación la entrada */
          addCustomNewspaper(current_url_to_save, FullLocalURL);

          return true;

      }
  }


    /* Menu items behavior */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       boolean itemEvento = false;
       Intent intent;
       switch (item.getItemId()) {

       /* Sharing activity!  */
       case SHARE_URL:
             // getUrl can be null before any page has loaded; the value is shared as it is.
             String current_url = mWebView.getUrl();

               Intent sharingIntent = new Intent(Intent.ACTION_SEND);
               sharingIntent.setType("text/plain");
               sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, current_url);
               startActivity(Intent.createChooser(sharingIntent, "Condividi con"));

               itemEvento = true;
               break;


       case RETURN_HOME:
    	   // Finishing closes the viewer and returns to the activity that launched it; this case
    	   // returns directly instead of using itemEvento.
    	   this.finish();
       return true;

       case REFRESH:
           mWebView.reload();
           itemEvento = true;
           break;

       case SAVE_URL:

            /* Para guardar la URL tenemos que comprobar primero que la página haya terminado de cargarse completamente */
           ProgressBar loadingProgressBarSave = (ProgressBar)findViewById(R.id.progressBar1);
           // The bar's visibility, set by the chrome client, shows whether a load is still
           // running; saving a half-loaded page is refused.
           if (loadingProgressBarSave.getVisibility() == View.VISIBLE) { Toast.makeText(getApplicationContext(), "Per salvare la pagina deve essere completamente carica. Attendere che la barra di avanzamento scompare e ri-eseguire.", Toast.LENGTH_LONG).show(); }
           else {  // Si no está cargando nada, podemos salvarla ya

               String current_url_to_save  = mWebView.getUrl();

               /* Guardamos la web en local en segundo plano */
               if (current_url_to_save != null && (current_url_to_save.length() > 2) ) {

                 /* GUARDAR COPIA DE LA WEB EN LOCAL(SD) */

                  new SaveWebPage().execute(current_url_to_save);

                  Toast.makeText(getApplicationContext(), "Si sta tenendo nella pagina di sfondo: " + current_url_to_save, Toast.LENGTH_SHORT).show();

               }
                else { Toast.makeText(getApplicationContext(), "Si è verificato un errore durante il recupero l'URL di salvare, riprova in pochi secondi. ", Toast.LENGTH_SHORT).show(); }

            }
           itemEvento = true;
           break;

       case STD_BROWSER:
    	   try {
    		   String url = mWebView.getUrl();
    		   if (url != null) {
        		   intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        		   startActivity(intent);
    		   }
    		   else {
    			   Toast.makeText(getApplicationContext(), "Go! C'è stato un problema cercando di passare l'URL al browser, riprova o provare un'altra pagina. Scusi.", Toast.LENGTH_SHORT).show();
    		   }

    	   }
    	   catch(Exception e) {
    		   Toast.makeText(getApplicationContext(), "C'è stato qualche problema aprendo un browser standard, provare di nuovo in un'altra pagina.", Toast.LENGTH_SHORT).show();
    	   }
    	   itemEvento = true;
    	   break;

       case GO_BACK:
           if (mWebView.canGoBack()) { mWebView.goBack(); }
           itemEvento = true;
           break;

       case GO_FORWARD:
           if (mWebView.canGoForward()) { mWebView.goForward(); }
           itemEvento = true;
           break;

       }
       // Ids not handled above return false, so the system can process them.
       return itemEvento;
  }

 /*
    Contador de tiempo para que los ads se hagan siempre de más y no se queden sin ver también. Un actualizador
 */

    public class MyCount extends CountDownTimer {
      public MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
      }

       @Override
       public void onFinish() {
            // At the end of each 2-hour cycle, the ad area is shown and a new countdown starts, so
            // the cycle repeats while the activity lives.
            resumeAdMobClix();
           RestartTimer();
      }



    @Override
    public void onTick(long millisUntilFinished) {

        // Whole minutes left, modulo 60. Example: 7150000 ms left gives 119 minutes, then 59,
        // which is odd, so the area is hidden if adRunning is set.
        int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);

        // Even minutes show the area and odd minutes hide it, so the display alternates each
        // minute, subject to adRunning.
        if (minutes%2 == 0) {
            if (!adRunning) {
                resumeAdMobClix();
            }

        }
        else {
            if (adRunning) {
                hideAdMobClix();
            }
        }

    }
   }

    public String keywords() {
    	return null;
    }

    public String query() {
        return null;
    }




    /**
     * Configures the banner found in the layout, keeps it hidden until onReceiveAd gets an ad
     * without an error, and then starts an asynchronous load. Any exception, including a missing
     * view, is only printed.
     */
    public void showAdSmaato() {
        try {
        	mBanner = (BannerView)findViewById(R.id.AdsLayout);
            mBanner.getAdSettings().setPublisherId(MY_SMAATO_PUBLISH_ID);
            mBanner.getAdSettings().setAdspaceId(MY_SMAATO_AD_ID);
            // The auto reload frequency is 45, and onPause and onResume switch reloading off and
            // on.
            mBanner.setAutoReloadFrequency( 45 );
            mBanner.setAutoReloadEnabled(true);
            mBanner.setVisibility(View.GONE);
            mBanner.addAdListener(this);

            mBanner.asyncLoadNewBanner();

        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void showAd() {
        showAdSmaato();
    }



	/**
	 * Back steps through the WebView history first and closes the activity only when no history is
	 * left. That path always returns true, even when mWebView is null; other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean end_operation = true;

	  if (event.getAction()==KeyEvent.ACTION_DOWN){
	     switch(keyCode){

	     case KeyEvent.KEYCODE_BACK:
	 	       if(mWebView!= null) {
	 	         try {
	 			  if(mWebView.canGoBack() ) {
	 				  /* La pila de URLs de la web tiene historial, volver atrás */
	 				  mWebView.goBack();
	 			  }
	 			  else { this.finish(); } /* Ninguna url en la pila, volver al menu principal */
	 	        }
	           catch(Exception e) {
	        	   e.printStackTrace();
	           }

	 	       }
	 	       break;
	      default:
	         end_operation =  super.onKeyDown(keyCode, event);
	         break;
	     }
	  }
	  else {
	     end_operation = super.onKeyDown(keyCode, event);
	  }
	  return end_operation;
   }

    /**
     * Called for each banner the SDK delivers; only an error-free banner makes the view visible
     * after showAdSmaato hid it.
     */
    @Override
    public void onReceiveAd( AdDownloaderInterface sender , ReceivedBannerInterface banner ) {
        if ( banner.getErrorCode( ) == ErrorCode.NO_ERROR ) {
        	mBanner.setVisibility(View.VISIBLE); //here we just make it visible if an ad has been received
        }
    }







}
