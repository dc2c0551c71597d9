package com.dranevex.xzbx.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class RxBusTest {

    @Test
    public void deliversPostedEventsOfTheAskedTypeUntilDisposed() {
        RxBus bus = RxBus.getInstance();
        final List<String> received = new ArrayList<>();
        Disposable subscription = bus.observe(String.class).subscribe(received::add);

        bus.post("first");
        bus.post(42);
        assertEquals(1, received.size());
        assertEquals("first", received.get(0));

        subscription.dispose();
        bus.post("second");
        assertEquals(1, received.size());
        assertFalse(bus.hasObservers());
    }
}
