package app.paint.fill;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import uk.co.senab.photoview.ColourImageView;

public class FillTask extends AsyncTask {
    public final ColourImageView view;
    public Bitmap bitmap;
    
    public FillTask(ColourImageView view){
        this.view=view;
        this.bitmap=view.bitmap;
    }    
    
    @Override
    public Object doInBackground(Object[] objects) {
        try {
        	{
        		// A mutable copy of the bitmap goes onto the undo stack before any pixel changes, and
        		// the catch pops it so a failed fill leaves that stack unchanged.
        		Bitmap bitmap2 = bitmap.copy(bitmap.getConfig(), true);
         
        		view.undoStack.push(bitmap2);
	        
        		view.redoStack.clear();
        	}
	        
        	// objects must hold Integer x then y inside the bitmap; otherwise getPixel throws and
        	// the task returns false.
        	final int oldColor = bitmap.getPixel((Integer) objects[0], (Integer) objects[1]);
	        final int width = bitmap.getWidth();
	        final int height = bitmap.getHeight();
	        final int[] pixels = new int[width * height];
	        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	        
	        ColourImageView.floodFill(view, pixels,width,height, oldColor, view.fillColor, (Integer) objects[0], (Integer) objects[1]);

	        // Writes into view.bitmap itself, not the copy, so that bitmap must be mutable.
	        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	        return true;
        
        }catch(Exception ex){
             view.undoStack.pop();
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
        if(view.undoRedoListener!=null)
            view.undoRedoListener.onUndoRedoCountChanged(view.undoStack.size(), view.redoStack.size());
    }
}
