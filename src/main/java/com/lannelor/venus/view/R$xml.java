/*
 * Holds two int constants, banks and config, with consecutive values.
 */
package com.lannelor.venus.view;

public final class R$xml {
    public static final int banks = 2131034112;
    public static final int config = 2131034113;
}
