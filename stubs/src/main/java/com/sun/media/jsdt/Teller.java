/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   what the registry and each session share: the callbacks they tell, in order,
   on a thread of their own. */
package com.sun.media.jsdt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

abstract class Teller {

   final List<Callback> listeners = new ArrayList<>();
   final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, "JSDT delivery");
      thread.setDaemon(true);
      return thread;
   });

   // Called with this object's lock held; the callbacks are told later, with no
   // lock held, and one that fails is dropped.
   Future<?> tell(List<Callback> callbacks, String event, Object arg) {
      List<Callback> to = new ArrayList<>(callbacks);
      return queue.submit(() -> {
         for (Callback callback : to) {
            try {
               callback.deliver(event, arg);
            }
            catch (Exception e) {
               drop(callback);
            }
         }
      });
   }

   synchronized void drop(Callback callback) {
      listeners.remove(callback);
   }
}
