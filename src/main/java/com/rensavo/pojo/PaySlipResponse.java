/*
 * Holds a payslip reply made of a date, lists of credit and debit lines each with an amount and a
 * description, and bank rows with account, bank name and net pay. Amounts arrive as text, and
 * credit and debit items turn them into ints on request, falling back to 0 whenever parsing fails.
 * The response itself is Serializable, and every list starts empty.
 */
package com.rensavo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//payslip Item
public final class PaySlipResponse implements Serializable {
    int _resultflag = 0;
    String message = "";
    String date = "";
    List<CreditItem> credit_data = new ArrayList<>();
    List<DebitItem> debit_data = new ArrayList<>();
    List<BankDataItem> bank_data = new ArrayList<>();

    public final class CreditItem {
        String AMT, DSCRPN;

        /**
         * Parses AMT as a whole number. For example, "1500" gives 1500, while "1500.50", "", null
         * or "3000000000" (beyond int range) all throw, get printed and give 0. Summing amounts
         * therefore quietly skips any line that fails to parse.
         */
        public final int getAmount() {
            try {
                return Integer.parseInt(AMT);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public final String getDescription() {
            return DSCRPN;
        }
    }

    public final class DebitItem {
        String AMT, DSCRPN;

        /**
         * Follows the same rule as the credit amount, so "250" gives 250 and any text that fails
         * to parse gives 0.
         */
        public final int getAmount() {
            try {
                return Integer.parseInt(AMT);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public final String getDescription() {
            return DSCRPN;
        }
    }

    /**
     * NET_PAY stays a string and is never parsed, unlike the credit and debit amounts.
     */
    public final class BankDataItem {
        String ACC_NO, BANK_NAME, NET_PAY;

        public final String getAccNo() {
            return ACC_NO;
        }

        public final String getBankName() {
            return BANK_NAME;
        }

        public final String getNetPay() {
            return NET_PAY;
        }
    }

    public final List<BankDataItem> getBankData() {
        return bank_data;
    }

    public final List<CreditItem> getCreditData() {
        return credit_data;
    }

    public final String getDate() {
        return date;
    }

    public final List<DebitItem> getDebitData() {
        return debit_data;
    }

    public final String getMessage() {
        return message;
    }

    public final int getResultflag() {
        return _resultflag;
    }
}
