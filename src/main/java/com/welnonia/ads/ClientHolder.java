/*
 * Each getFactory call first initializes ContextHolder with the caller's context, then returns one
 * shared factory.
 */
package com.welnonia.ads;

import android.content.Context;

public class ClientHolder {
  public static final ClientFactory    FACTORY = new DefaultClientFactory();

  public static ClientFactory getFactory(Context context){
    ContextHolder.init(context);
    return FACTORY;
  }

}
