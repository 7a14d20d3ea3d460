package app.paint.fill;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.belrirel.coloring.play.controller.paint.PaintActivity;

import uk.co.senab.photoview.ColourImageView;

public class FillTask extends AsyncTask {
    public final ColourImageView view;
    public Bitmap bitmap;
    
    public FillTask(ColourImageView view){
        this.view=view;
        this.bitmap=view.a;
    }    
    
    @Override
    public Object doInBackground(Object[] objects) {
        try {
        	{
        		// A mutable copy of the bitmap goes onto e before any pixel changes, and the catch
        		// pops it so a failed fill leaves e unchanged.
        		Bitmap bitmap2 = bitmap.copy(bitmap.getConfig(), true);
         
        		view.e.push(bitmap2);
	        
        		view.f.clear();
        	}
	        
        	// objects must hold Integer x then y inside the bitmap; otherwise getPixel throws and
        	// the task returns false.
        	final int i = bitmap.getPixel((Integer) objects[0], (Integer) objects[1]);
	        final int width = bitmap.getWidth();
	        final int height = bitmap.getHeight();
	        final int[] ic = new int[width * height];
	        bitmap.getPixels(ic, 0, width, 0, 0, width, height);
	        
	        ColourImageView.a(view, ic,width,height, i, view.c, (Integer) objects[0], (Integer) objects[1]);

	        // Writes into view.a itself, not the copy, so that bitmap must be mutable.
	        bitmap.setPixels(ic, 0, width, 0, 0, width, height);
	        return true;
        
        }catch(Exception ex){
             view.e.pop();
            return false;
        }
        
         
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        Dialog dialog = DialogHolder.dialog;
        if (dialog != null && dialog.isShowing())
            DialogHolder.dialog.dismiss();
        // Runs on the UI thread; a new drawable makes the view show the edited bitmap.
        view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        if(view.i!=null)
            ((PaintActivity.UndoRedoListener) view.i).a(view.e.size(), view.f.size());
    }
}
