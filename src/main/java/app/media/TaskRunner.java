package app.media;

/**
 * Runs one of several small actions picked by kind on target. Each case casts target to the type
 * that kind expects, so a kind paired with the wrong target fails with ClassCastException when
 * run. Cases 1 and 2 (not constructed by any code; unidentified library lambdas) and 3-11 and
 * default (library copies) are in TaskRunnerLibraryCases, out of the build.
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
      }
   }
   
}
