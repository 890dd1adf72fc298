package com.lannelor.venus.view.dialog;

/**
 * The short loading spinner: the same one static dialog as LoadingDialogShow, under the name
 * its callers use.
 */
public class ShortProgressDialog extends LoadingDialogShow {
}
