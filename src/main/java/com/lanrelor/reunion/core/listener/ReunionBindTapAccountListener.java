/*
 * Listener passed to the TapTap account binding.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionBindTapAccountListener {
}
