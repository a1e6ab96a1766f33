package app.media;

import app.dispatch.DeferredTask;
import app.layout.LayoutRequest;
import app.ui.LayoutHost;

/**
 * Runs one of several small actions picked by kind on target. Each case casts target to the type
 * that kind expects, so a kind paired with the wrong target fails with ClassCastException when
 * run.
 */
public final class TaskRunner implements Runnable {
   
   public final int kind;
   public final Object target;
   
   public TaskRunner(int kind, Object target)
   {
      this.kind = kind;
      this.target = target;
   }
   
   @Override
   public final void run(){
      
      switch(kind)
      {
         // CameraController creates one runner of kind 0 on itself, and running it clears its
         // stopping flag.
         case 0:
            ((CameraController)target).stopping = false;
            break;
         case 1:{
               final HandlerHolder holder = (HandlerHolder)target;
               // Posts a DeferredTask of kind 25 that carries this runner, so that work runs on
               // the holder's handler thread and not on the caller's.
               holder.handler.post(new DeferredTask(25, this));
            }
            break;
         case 2:
            final LayoutRequest request = (LayoutRequest)target;
            ((LayoutHost)request.target).rootView.getViewTreeObserver().addOnGlobalLayoutListener(((LayoutHost)request.target).layoutListener);
            break;
      }
   }
   
}
