/*
 * Checks the library that the jedit module registers with the extension manager. Method 0 hands in
 * an accessor under a name, and method 1 takes it back, as seen through ConnectionRegistry.
 */
package com.alvino.jedit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvino.Module;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Other modules hand their connections to the completion through the library the module registers.
 */
public class ConnectionRegistryTest {
    @Test
    public void connectionIsHandedInAndTakenBackThroughTheLibrary() throws Exception {
        // Loading the module registers the library, which is then looked up by ID through the
        // extension manager, as other modules would do.
        new Module().loaded();
        ExtensionLibrary library = ExtensionManager.getLibrary(ConnectionRegistry.getLibrary().getLibraryID());
        // A proxy accessor that answers null to every call; only its identity is compared.
        DatabaseAccessor accessor = (DatabaseAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DatabaseAccessor.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        // Method 0 takes a name and an accessor, and method 1 takes just the name.
        library.invokeMethod(0, new Object[] {"editor", accessor}, null);
        assertSame(accessor, ConnectionRegistry.getRegisteredAccessor("editor"));
        library.invokeMethod(1, new Object[] {"editor"}, null);
        assertNull(ConnectionRegistry.getRegisteredAccessor("editor"));
    }
}
