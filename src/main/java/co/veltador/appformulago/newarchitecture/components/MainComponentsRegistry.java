package co.veltador.appformulago.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

/**
 * Registers the custom Fabric components. The registry itself lives in native code, loaded from
 * the "fabricjni" library.
 */
@SuppressWarnings("unused")
public class MainComponentsRegistry {
  static {
    // Must run before initHybrid is first called, or the native method has nothing to link
    // against.
    SoLoader.loadLibrary("fabricjni");
  }

  private final HybridData mHybridData;

  private native HybridData initHybrid(ComponentFactory componentFactory);

  private MainComponentsRegistry(ComponentFactory componentFactory) {
    // The returned HybridData ties the native registry's lifetime to this Java object.
    mHybridData = initHybrid(componentFactory);
  }

  public static MainComponentsRegistry register(ComponentFactory componentFactory) {
    return new MainComponentsRegistry(componentFactory);
  }
}
