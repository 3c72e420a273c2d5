/*
 * Callback that receives one integer amount, such as the seconds that SecondsDialog reports.
 */
package kr.co.galnetra.listener;

public interface AmountListener {
    void onAmountChanged(int amount);
}
