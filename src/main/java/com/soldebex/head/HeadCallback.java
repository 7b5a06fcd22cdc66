package com.soldebex.head;

/**
 * Communication bw the service and the Head
 */
public interface HeadCallback {
  /**
   * Called by the service when the head is trashed or hidden on leaving WhatsApp.
   */
  void dismiss();
}
