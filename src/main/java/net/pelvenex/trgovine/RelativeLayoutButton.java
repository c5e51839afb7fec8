package net.pelvenex.trgovine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Turns an existing RelativeLayout of an Activity into a clickable button that keeps the same
 * children, position and id. If the context is no Activity or the id is no RelativeLayout, this
 * view stays empty and is never attached.
 */
public class RelativeLayoutButton extends RelativeLayout {
	
	/**
	 * Constructeur.
	 * @param context Contexte de l'activité.
	 * @param id Id du RelativeLayout à partir duquel le composé est crée.
	 */
	public RelativeLayoutButton(Context context, int id) {

		super(context);
		
		if (context instanceof Activity) {
			
			// On recherche le composé à transformer en button
			View v = ((Activity) context).findViewById(id);
			
			// On vérifie qu'il s'agit bien d'un RelativeLayout
			if (v instanceof RelativeLayout) {
				
				// On récupère le RelativeLayout
				RelativeLayout layout = (RelativeLayout) v;
				
				// On copie ses layout params:
				ViewGroup.LayoutParams params = layout.getLayoutParams();
				
				// On applique ses layout params
				setLayoutParams(params);
				
				// Background for selector button:
				setBackgroundDrawable(getResources().getDrawable( R.drawable.button_menu_style ));
				
				// We move the children of the layout into this View
				while (layout.getChildCount() > 0) {
					// Always index 0: each removal shifts the rest down. A child must leave its
					// old parent before addView, or addView throws.
					View vchild = layout.getChildAt(0);
					layout.removeViewAt(0);
					addView(vchild);
					// Children stop taking touches and focus, so clicks reach this view and its
					// selector background.
					vchild.setClickable(false);
					vchild.setFocusable(false);
					vchild.setFocusableInTouchMode(false);
				}
				layout.removeAllViews();
				setClickable(true);
				setFocusable(true);
				setFocusableInTouchMode(false);

				// We replace in its parent with an instance of this class...
				ViewGroup vp = (ViewGroup) layout.getParent();
					
				// The index keeps the button in the same place in the parent's child order.
				int index = vp.indexOfChild(layout); // Order
				vp.removeView(layout);
				// The id is copied afterwards, so later findViewById(id) returns this button.
				vp.addView(this, index);

				// copying an id:
				setId(id);
				
			}
						
		}
		
	}	
		
	/**
	 * Change the text of a TextView inside this composite.
	 * @param id Id of the TextView.
	 * @param text Text to insert in the TextView.
	 */
	public void setText(int id, CharSequence text) {
				
		// On recherche l'élément dont on veut changer le texte
		View v = findViewById(id);

		// We check if everything is ok
		if (v != null && v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	/**
	 * Change the drawable of an ImageView inside this composite.
	 * @param id Id of the ImageView.
	 * @param drawable Drawable to insert in the ImageView.
	 */
	public void setImageDrawable(int id, Drawable drawable) {
		
		// On recherche l'élément dont on veut changer le drawable
		View v = findViewById(id);

		// On vérifie que tout s'est bien passé
		if (v != null && v instanceof ImageView) {
			((ImageView) v).setImageDrawable(drawable);
		}
		
	}

	/**
	 * Change the resource image of an ImageView inside this composite.
	 * @param id Id of the ImageView.
	 * @param image_resource_id Resource of the image to insert in the ImageView.
	 */
	public void setImageResource(int id, int image_resource_id) {
		
		// On recherche l'élément dont on veut changer le drawable
		View v = findViewById(id);

		// On vérifie que tout s'est bien passé
		if (v != null && v instanceof ImageView) {
			((ImageView) v).setImageResource(image_resource_id);
		}
		
	}
	
}
