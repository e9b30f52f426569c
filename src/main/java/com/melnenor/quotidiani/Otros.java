/*
 * Menu activity showing a grid of twelve cells, where each cell position either starts another
 * screen or shows a dialog. The adapter's getView, both onItemClick chains and getCount all depend
 * on the same position order, running from 0 (magazines) to 11 (TV guide). Adding or moving an
 * entry means changing all of them together. Most launchers start an activity by class. Two of
 * them pass NewsWeb a one-URL array, and addBookmark appends to the comma lists that Opciones
 * clears.
 */
package com.melnenor.quotidiani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public class Otros extends Activity{
	
	/**
	 * Rebuilds the menu by resetting the content view and attaching a fresh adapter with the same
	 * position dispatch as onCreate. The two dispatch chains must be kept identical.
	 */
	private View.OnClickListener returnToMenu = new View.OnClickListener() {
		public void onClick(View v) {
			setContentView(R.layout.otros);
			
			GridView gridview = (GridView) findViewById(R.id.gridAccionesPrensa);
			gridview.setAdapter(new ImageAdapterText(Otros.this));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (position==0) {
						launchMagazines();
					}else if (position==1) {
						launchBlogs();
					}else if (position==2) {
						launchEconomics();
					}else if (position==3) {
						launchCovers();
					}else if (position==4) {
						launchAddNewspaper();
					}else if (position==5) {
						launchMyLinks();
					}else if (position==6) {
						launchOptions();
					}else if (position==7) {
						launchMundial();
					}else if (position==8) {
						launchDisclaimer();
					}else if (position==9) {
						launchWeather();
					}else if (position==10) {
						launchOffline();
					}else if (position==11) {
						launchProgramacion();
					}
				}
			});
		}
	};
	
	/**
	 * Appends one entry to three parallel comma-separated lists, giving each new bookmark a
	 * starting score of 2. A Name or URL containing a comma would split into extra entries and
	 * push the lists out of line.
	 */
	public void addBookmark(String Name, String URL){
		String PREFS_BOOKMARK_NAME = "La_prensa_Bookmarks_5";
		
		SharedPreferences settings = getSharedPreferences(PREFS_BOOKMARK_NAME, 0);					
		String names_prefs = settings.getString("nombres", "");
		String direcciones_prefs = settings.getString("direcciones", "");
		String puntuaciones_prefs = settings.getString("puntuaciones", "");
		//If we had bookmarks, the last should be ',', if we dont have bookmarks, just add elements
		if((names_prefs.length()>1) && (names_prefs.charAt(names_prefs.length()-1)!=','))
		{
			// The branch is chosen only from the names list. For example, "ab" plus Name "cd"
			// gives "ab,cd,", while "ab," goes to the else branch and gives the same "ab,cd,". An
			// empty or single-character list also takes the else branch, so "" gives "cd,".
			names_prefs = names_prefs + "," + Name + ",";					
			direcciones_prefs = direcciones_prefs + "," + URL + ","; 
			// The score and URL lists follow the names branch, whatever their own endings are.
			puntuaciones_prefs = puntuaciones_prefs + ",2,";
		}
		else
		{																	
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

    public void launchBookmarks(){  
    	// The Bundle is empty, so the target activity receives no extras.
    	Bundle bundle = new Bundle();
        Intent intent = new Intent();
		intent.setClass(this, LaPrensaFavoritos.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }
    
    public void launchDisclaimer(){	    	
    	// Builds a dialog with a plain dismiss button and a second button that opens the store
    	// listing.
    	AlertDialog alertDialog = new AlertDialog.Builder(Otros.this).create();
		alertDialog.setTitle("Suggerimento");
		alertDialog.setIcon(R.drawable.info);
		alertDialog.setMessage("Se ti piace l'applicazione, aiutare segnando con 5 stelle su Google Play. Grazie!");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}}); 
		alertDialog.setButton2("Vota Me!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Opens the store page for this package through the market: scheme. This needs an
				// app that can handle that scheme; otherwise startActivity throws
				// ActivityNotFoundException, and the dialog just closes.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melnenor.quotidiani"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				dialog.cancel();				
				
			}});
		alertDialog.show();		
    }

	public void launchMagazines(){	    	
    	Bundle bundle = new Bundle();
    	Intent intent = new Intent();
		intent.setClass(this, LaPrensaMagazine.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }
	
	public void launchProgramacion(){
    	// The bundle pairs 'opcion', an index passed as the string "0", with a one-element
    	// 'direcciones' array, so the index points at its only entry.
    	int selection = 0;
    	String[] direcciones_array = new String[1];
        String direcciones = "http://tv.zam.it/";				
		direcciones_array[0] = direcciones;
		Bundle bundle = new Bundle();
		bundle.putString("opcion", "" + selection);
		bundle.putStringArray("direcciones", direcciones_array);    
		Intent intent = new Intent();
		// The context comes from the first child of the content frame. This needs setContentView
		// to have run already, otherwise getChildAt(0) is null and the call fails.
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), NewsWeb.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }

	public void launchEconomics(){	    	
    	Bundle bundle = new Bundle();
    	Intent intent = new Intent();
		intent.setClass(this, LaPrensaEconomica.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }
	
	public void launchBlogs(){	    	
    	Bundle bundle = new Bundle();
    	Intent intent = new Intent();
		intent.setClass(this, LaPrensaBlog.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }
	
	public void launchOptions(){
        Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), Opciones.class);
		startActivity(intent);
    }	
	
	public void launchAddNewspaper(){	    	
    	
    	Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), AddLinks.class);
		startActivity(intent);
    }
	
	public void launchMyLinks(){
		Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), LaPrensaMisPeriodicos.class);
		startActivity(intent);
	}	
	
	public void launchOffline(){
		Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), LaPrensaOfflinePages.class);
		startActivity(intent);
	}
	
	public void launchCovers(){
		Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), CoversWeb.class);
		startActivity(intent);
	}
	
	public void launchMundial(){	    	
    	
    	Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), LaPrensaMundial.class);
		startActivity(intent);
    }
	
	public void launchWeather(){
    	int selection = 0;
    	String[] direcciones_array = new String[1];
        // Same bundle shape as launchProgramacion: the URL sits at index 0 and 'opcion' is "0".
        String direcciones = "http://www.ilmeteo.it/?standard=1";				
		direcciones_array[0] = direcciones;
		Bundle bundle = new Bundle();
		bundle.putString("opcion", "" + selection);
		bundle.putStringArray("direcciones", direcciones_array);    
		Intent intent = new Intent();
		intent.setClass(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getContext(), NewsWeb.class);
		intent.putExtras(bundle);
		startActivity(intent);
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otros);
        
        GridView gridview = (GridView) findViewById(R.id.gridAccionesPrensa);
        // The adapter fixes what each position shows, and the chain below must map the same
        // positions to the same actions.
        gridview.setAdapter(new ImageAdapterText(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	if (position==0) {
	        		launchMagazines();
	            }else if (position==1) {
	            	launchBlogs();
	            }else if (position==2) {
		    		launchEconomics();
		    	}else if (position==3) {
		    		launchCovers();
		    	}else if (position==4) {
		    		launchAddNewspaper();
		    	}else if (position==5) {
		    		launchMyLinks();
		    	}else if (position==6) {
	        		launchOptions();
	        	}else if (position==7) {
	        		launchMundial();
	        	}else if (position==8) {
	        		// Position 8 shows a dialog instead of starting an activity.
	        		launchDisclaimer();
	        	}else if (position==9) {
	        		launchWeather();
	        	}else if (position==10) {
	        		launchOffline();
	        	}else if (position==11) {
	        		launchProgramacion();
	        	}
            	
            }
        });
	}
	/**
	 * Adapter with a fixed count and no backing data: getItem returns null and every id is 0, so
	 * click handlers can rely only on position.
	 */
	public class ImageAdapterText extends BaseAdapter {
	    
	    Context MyContext;
	    public ImageAdapterText(Context _MyContext) {
	        MyContext = _MyContext;
	    }

	    public int getCount() {
	        return 12; //Number of grid entries
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // inflate a new grid cell for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View MyView = convertView;
	        
	        if(convertView == null
	        		|| convertView != null) {
	        	// The condition is true whatever convertView holds, so every call inflates a fresh
	        	// cell, and the position then picks its label and icon.
	        	MyView = getLayoutInflater().inflate(R.layout.grid_items_prensa, null);
	        
		        // Since getCount is 12, only positions 0 to 11 arrive here. Any other position
		        // would keep the layout's default text and image.
		        if(position==0) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Periodici");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.magazine_128);           
		        }else if(position==1) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Blogs");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.blog_icon);           
		        }else if(position==2) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Economia");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.coins_icon);           
		        }else if(position==3) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Prime Pagine");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.newspapers_icon);           
		        }else if(position==4) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Aggiungi Link");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.my_list_add_icon);           
		        }else if(position==5) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("I miei Links");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.my_list_icon);           
		        }else if(position==6) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Opzioni");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.options);           
		        }else if(position==7) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Internazionale");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.world);           
		        }else if(position==8) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Raccomanda");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.la_prensa_128);           
		        }else if(position==9) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Meteo");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.eltiempo);           
		        }else if(position==10) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Offline");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.no_network);           
		        }else if(position==11) {
		            ((TextView)MyView.findViewById(R.id.grid_item_text)).setText("Guida TV");
		            ((ImageView)MyView.findViewById(R.id.grid_item_image)).setImageResource(R.drawable.flat_tv);           
		        }
	        
	        }

	        return MyView;
	    }
	}
	
}
