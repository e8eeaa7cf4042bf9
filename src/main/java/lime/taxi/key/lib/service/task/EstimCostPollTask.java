package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

// this task polls order-state, waiting for estimCostInfo for a given period.
// timedOut = true, when no estimate appeared within timeoutMillis

public class EstimCostPollTask implements Runnable {

   public boolean timedOut = false;

   /**
    * With 10000 the loop gives up about ten seconds after start.
    */
   private static int timeoutMillis=10000;

    @Override
    public void run() {


        long start = System.currentTimeMillis();
        long now;
        // Busy loop without sleep; it keeps one executor thread spinning until the estimate
        // appears or time runs out.
        do {

            if  (SessionController.getInstance().getApplicationManager().mapState.getComposingOrder().getEstimCostInfo() !=null) {
                timedOut = false;
                return;
            }


            now = System.currentTimeMillis();

        } while(start+timeoutMillis>= now);

        timedOut = true;

    }
}
