/*
 * Abstract accessors that subclasses implement to supply key info, the primary and raw key
 * templates, and signature parameters.
 */
package unnamed;

public abstract class KeysetParams {
  public abstract KeyInfoHolder getKeyInfo();

  public abstract KeyTemplateHolder getPrimaryKeyTemplate();

  public abstract KeyTemplateHolder getRawKeyTemplate();

  public abstract com.google.android.gms.internal.ads.r9 getSignatureParams();
}
