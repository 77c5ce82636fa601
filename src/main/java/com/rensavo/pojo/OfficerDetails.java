/*
 * Holds an officer's profile as plain strings: name parts, title, rank, contact details, bank
 * address, a ppo value and commission and retirement dates. Every field starts as an empty string,
 * so on a new object each getter returns "" rather than null. The class is Serializable, and a
 * full profile can be passed whole through Java serialization.
 */
package com.rensavo.pojo;

import java.io.Serializable;

//officer profile informations
public final class OfficerDetails implements Serializable {
    /**
     * The dates stay unparsed text, so comparing or sorting them is left to callers.
     */
    String address = "", bankaddress = "", commission_date = "";
    /**
     * The field names use underscores while the getters use camel case, so renaming a field leaves
     * the accessor names unchanged.
     */
    String email = "", first_name = "", id = "", last_name = "";
    String phone = "", ppo = "", rank = "", retirement_date = "";
    String title = "";

    public final String getAddress() {
        return address;
    }

    public final String getBankaddress() {
        return bankaddress;
    }

    public final String getCommissionDate() {
        return commission_date;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFirstName() {
        return first_name;
    }

    public final String getId() {
        return id;
    }

    public final String getLastName() {
        return last_name;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getPpo() {
        return ppo;
    }

    public final String getRank() {
        return rank;
    }

    public final String getRetirementDate() {
        return retirement_date;
    }

    public final String getTitle() {
        return title;
    }
}
