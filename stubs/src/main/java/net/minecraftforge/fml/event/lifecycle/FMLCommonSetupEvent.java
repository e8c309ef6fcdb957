// Stand-in for net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: common setup, with work for the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        work.add(r);
        // Unlike Forge's, this future never completes.
        return new CompletableFuture<>();
    }

    /** Runs the enqueued work, as the loader does on the main thread after the event. */
    public void runWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
