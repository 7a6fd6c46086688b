/*
 * Observer for a background task whose emitted item is a bitmap: it shows the loading frame when
 * subscribed. On each item it loads the picture at the activity's pending path into the background
 * view, binds the filter list with snapping, and hands a non-null bitmap to segmentImage.
 */
package app.listeners;

import io.reactivex.rxjava3.observers.DisposableObserver;

import androidx.recyclerview.widget.LinearSnapHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.Echo;

/* Shows the loaded background image and passes the received bitmap on for segmentation */
public final class EchoBitmapCallback extends DisposableObserver<Object> {
    
    public final Echo echo;
    
    public EchoBitmapCallback(Echo echo) {
        
        this.echo = echo;
    }
    
    @Override
    public final void onStart() {
        
        try {
        
            echo.loadingFrame.setVisibility(View.VISIBLE);
            
        } catch (Exception e) {
        
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onComplete() { }
    
    @Override
    public final void onError(Throwable e) {
        
        e.printStackTrace();
        
        try {
        
            echo.loadingFrame.setVisibility(View.GONE);
            
        } catch (Exception ex) {
        
            ex.printStackTrace();
        }
        
        // A failure is turned into an item of null, so the background and filter list are still
        // set up while segmentation is skipped by the null check below.
        onNext(null);
    }
    
    @Override
    public final void onNext(Object result) {
        
        Bitmap bitmap = (Bitmap) result;
        
        try {
            
            // pendingText is read as a file path; if it cannot be decoded, the current background
            // is left as it is.
            Bitmap resultBitmap = BitmapFactory.decodeFile(echo.pendingText);
            
            if (resultBitmap != null) {
                
                echo.backgroundImage.setImageBitmap(resultBitmap);
            }
            
            echo.filtersRecycler.setAdapter(echo.filterAdapter);
            new LinearSnapHelper().attachToRecyclerView(echo.filtersRecycler);
            
            if (bitmap != null) {
    
                Echo.segmentImage(echo, bitmap);
            }
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }
}
