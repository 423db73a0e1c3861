/* Stand-in: the contact value BarcodeResult builds under one name for three shapes (a person name of 7 strings, an address-book card, a contact with two postal addresses); ML Kit splits these into Barcode.PersonName / Barcode.ContactInfo, which can't take one name. */
package app.ui;

import java.util.List;

import app.scan.result.PostalAddress;

public final class ContactInfo {
	public String fullName, prefix, firstName, middleName, lastName, suffix, phonetic;
	public ContactInfo name;
	public String organization, title, phone, email;
	public List phones, emails, urls, addresses;
	public PostalAddress address, workAddress;

	public ContactInfo(String fullName, String prefix, String firstName, String middleName, String lastName, String suffix, String phonetic) {
		this.fullName = fullName;
		this.prefix = prefix;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.suffix = suffix;
		this.phonetic = phonetic;
	}

	public ContactInfo(ContactInfo name, String organization, String title, List phones, List emails, List urls, List addresses) {
		this.name = name;
		this.organization = organization;
		this.title = title;
		this.phones = phones;
		this.emails = emails;
		this.urls = urls;
		this.addresses = addresses;
	}

	public ContactInfo(String name, String organization, String title, String phone, String email, PostalAddress address, PostalAddress workAddress) {
		this.fullName = name;
		this.organization = organization;
		this.title = title;
		this.phone = phone;
		this.email = email;
		this.address = address;
		this.workAddress = workAddress;
	}
}
