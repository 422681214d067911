/*
 * Process-wide registry that keeps its whole state as one RegistryState snapshot in an
 * AtomicReference. Lookups read the current snapshot without locking and delegate to it. Each
 * registration builds a new RegistryState from the current one plus the new entry and swaps it in,
 * so readers see either the old state or the new one.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

public final class MutableRegistry {

  private static final MutableRegistry INSTANCE = new MutableRegistry();
  /**
   * Starts from a state built with no predecessor, so lookups before any registration run against
   * that initial state.
   */
  private final AtomicReference registry = new AtomicReference(new RegistryState(new RegistryStateBuilder(null), null));

  MutableRegistry() {
  }

  public static MutableRegistry getInstance() {
    return INSTANCE;
  }

  public final Class getPrimitiveClass(Class cls) throws GeneralSecurityException {
    return ((RegistryState) this.registry.get()).getPrimitiveClass(cls);
  }

  public final Object getPrimitive(SerializedKey key, Class cls) throws GeneralSecurityException {
    return ((RegistryState) this.registry.get()).getPrimitive(key, cls);
  }

  public final Object getPrimitiveFromKey(ParsedKey key, Class cls) throws GeneralSecurityException {
    return ((RegistryState) this.registry.get()).getPrimitiveFromKey(key, cls);
  }

  /**
   * synchronized so two registrations cannot both copy the same snapshot and have the later set
   * drop the other's entry. If the builder throws, set is never reached and the old state stays in
   * place.
   */
  public final synchronized void registerKeyManager(KeyManagerEntry keyManager) throws GeneralSecurityException {
    RegistryStateBuilder builder = new RegistryStateBuilder((RegistryState) registry.get(), null);
    builder.registerKeyManager(keyManager);
    this.registry.set(new RegistryState(builder, null));
  }

  /**
   * Same copy-and-swap as registerKeyManager, under the same lock.
   */
  public final synchronized void registerCatalogue(PrimitiveCatalogue catalogue) throws GeneralSecurityException {
    RegistryStateBuilder builder = new RegistryStateBuilder((RegistryState) this.registry.get(), null);
    builder.registerCatalogue(catalogue);
    this.registry.set(new RegistryState(builder, null));
  }
}
