/*
 * Holds one order record read from or written to JSON by Jackson. Each snake_case key is bound to
 * a field of the same name through @JsonProperty on the field and on both of its accessors. Every
 * value except the parts list is kept as raw text, so amounts, identifiers and timestamps are
 * never parsed or checked here and callers must convert them. Keys the class does not declare are
 * dropped on reading, and any declared key missing from the input leaves its field null. toString
 * gives a one-line dump of the fields for logging.
 */
package com.belvilio.data.moviedata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ignoreUnknown lets the order JSON carry extra keys without failing deserialization; those keys
 * are discarded and are not written back out when the object is serialized again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieOrder {
    /**
     * id is text, so an identifier keeps any leading zeros or non-digit characters the source
     * sends.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("description")
    private String description;
    @JsonProperty("currency")
    private String currency;
    /**
     * Price is text rather than a number: a JSON number such as 9.5 is held as the string "9.5",
     * and no arithmetic or rounding is done on it in this class.
     */
    @JsonProperty("price")
    private String price;
    /**
     * The physical and shipping amounts are separate strings next to price; nothing here adds them
     * up or checks them against the currency field.
     */
    @JsonProperty("price_physical")
    private String price_physical;
    @JsonProperty("price_shipping")
    private String price_shipping;
    @JsonProperty("whitelabel_id")
    private String whitelabel_id;
    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("transaction_id")
    private String transaction_id;
    /**
     * Status is stored as free text, with no fixed set of values checked on input.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("picture")
    private String picture;
    @JsonProperty("delivery_name")
    private String delivery_name;
    /**
     * Each delivery field is set on its own, so a partial address in the JSON leaves the missing
     * parts null with no completeness check.
     */
    @JsonProperty("delivery_address")
    private String delivery_address;
    @JsonProperty("delivery_address2")
    private String delivery_address2;
    @JsonProperty("delivery_zip")
    private String delivery_zip;
    @JsonProperty("delivery_city")
    private String delivery_city;
    @JsonProperty("delivery_country")
    private String delivery_country;
    @JsonProperty("delivery_phone")
    private String delivery_phone;
    /**
     * Creation and update times are kept exactly as the JSON gave them, with no date parsing, so
     * their format depends wholly on the source.
     */
    @JsonProperty("created_at")
    private String created_at;
    @JsonProperty("updated_at")
    private String updated_at;
    @JsonProperty("theatre_id")
    private String theatre_id;
    /**
     * The nested parts array is bound element by element to MoviePart. An absent key leaves this
     * null rather than an empty list, and an empty array gives an empty list.
     */
    @JsonProperty("parts")
    private List<MoviePart> parts;

    /**
     * voucher_code is declared after parts but is bound the same way; field order does not affect
     * which JSON key maps to it.
     */
    @JsonProperty("voucher_code")
    private String voucher_code;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("price")
    public String getPrice() {
        return price;
    }

    @JsonProperty("price")
    public void setPrice(String price) {
        this.price = price;
    }

    @JsonProperty("price_physical")
    public String getPrice_physical() {
        return price_physical;
    }

    @JsonProperty("price_physical")
    public void setPrice_physical(String price_physical) {
        this.price_physical = price_physical;
    }

    @JsonProperty("price_shipping")
    public String getPrice_shipping() {
        return price_shipping;
    }

    @JsonProperty("price_shipping")
    public void setPrice_shipping(String price_shipping) {
        this.price_shipping = price_shipping;
    }

    @JsonProperty("whitelabel_id")
    public String getWhitelabel_id() {
        return whitelabel_id;
    }

    @JsonProperty("whitelabel_id")
    public void setWhitelabel_id(String whitelabel_id) {
        this.whitelabel_id = whitelabel_id;
    }

    @JsonProperty("user_id")
    public String getUser_id() {
        return user_id;
    }

    @JsonProperty("user_id")
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @JsonProperty("transaction_id")
    public String getTransaction_id() {
        return transaction_id;
    }

    @JsonProperty("transaction_id")
    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("picture")
    public String getPicture() {
        return picture;
    }

    @JsonProperty("picture")
    public void setPicture(String picture) {
        this.picture = picture;
    }

    @JsonProperty("delivery_name")
    public String getDelivery_name() {
        return delivery_name;
    }

    @JsonProperty("delivery_name")
    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    @JsonProperty("delivery_address")
    public String getDelivery_address() {
        return delivery_address;
    }

    @JsonProperty("delivery_address")
    public void setDelivery_address(String delivery_address) {
        this.delivery_address = delivery_address;
    }

    @JsonProperty("delivery_address2")
    public String getDelivery_address2() {
        return delivery_address2;
    }

    @JsonProperty("delivery_address2")
    public void setDelivery_address2(String delivery_address2) {
        this.delivery_address2 = delivery_address2;
    }

    @JsonProperty("delivery_zip")
    public String getDelivery_zip() {
        return delivery_zip;
    }

    @JsonProperty("delivery_zip")
    public void setDelivery_zip(String delivery_zip) {
        this.delivery_zip = delivery_zip;
    }

    @JsonProperty("delivery_city")
    public String getDelivery_city() {
        return delivery_city;
    }

    @JsonProperty("delivery_city")
    public void setDelivery_city(String delivery_city) {
        this.delivery_city = delivery_city;
    }

    @JsonProperty("delivery_country")
    public String getDelivery_country() {
        return delivery_country;
    }

    @JsonProperty("delivery_country")
    public void setDelivery_country(String delivery_country) {
        this.delivery_country = delivery_country;
    }

    @JsonProperty("delivery_phone")
    public String getDelivery_phone() {
        return delivery_phone;
    }

    @JsonProperty("delivery_phone")
    public void setDelivery_phone(String delivery_phone) {
        this.delivery_phone = delivery_phone;
    }

    @JsonProperty("created_at")
    public String getCreated_at() {
        return created_at;
    }

    @JsonProperty("created_at")
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @JsonProperty("updated_at")
    public String getUpdated_at() {
        return updated_at;
    }

    @JsonProperty("updated_at")
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @JsonProperty("theatre_id")
    public String getTheatre_id() {
        return theatre_id;
    }

    @JsonProperty("theatre_id")
    public void setTheatre_id(String theatre_id) {
        this.theatre_id = theatre_id;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this order's parts.
     */
    @JsonProperty("parts")
    public List<MoviePart> getParts() {
        return parts;
    }

    /**
     * Keeps the caller's list reference as given; later changes to that list show through
     * getParts.
     */
    @JsonProperty("parts")
    public void setParts(List<MoviePart> parts) {
        this.parts = parts;
    }

    @JsonProperty("voucher_code")
    public String getVoucher_code() {
        return voucher_code;
    }

    @JsonProperty("voucher_code")
    public void setVoucher_code(String voucher_code) {
        this.voucher_code = voucher_code;
    }

    /**
     * Builds the text by concatenation, so null fields print as the word null. The parts list is
     * rendered through List.toString, which calls toString on each element.
     */
    @Override
    public String toString() {
        return "MovieOrder{" +
                "id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", currency='" + currency + '\'' +
                ", price=" + price +
                ", price_physical='" + price_physical + '\'' +
                ", price_shipping='" + price_shipping + '\'' +
                ", whitelabel_id='" + whitelabel_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", status=" + status +
                ", picture=" + picture +
                ", delivery_name=" + delivery_name +
                ", delivery_address='" + delivery_address + '\'' +
                ", delivery_address2='" + delivery_address2 + '\'' +
                ", delivery_zip='" + delivery_zip + '\'' +
                ", delivery_city=" + delivery_city +
                ", delivery_country='" + delivery_country + '\'' +
                ", delivery_phone=" + delivery_phone +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", theatre_id=" + theatre_id +
                ", parts=" + parts +
                '}';
    }
}
