/*
 * Wraps one decoded barcode held in a ResultHolder and exposes its content as ML Kit Barcode types
 * and app-level records. Every accessor switches on the holder's kind: 0 casts the result to
 * OneDResult and any other value to TwoDResult, then copies the matching record field into a new
 * object, returning null when that field is null. The constructor runs once to work out the
 * bounding box and corner points, mapping them through an optional Matrix. The record getters read
 * the holder again on every call and build a new object each time, so nothing is cached between
 * calls.
 */
package app.scan.result;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.barcode.internal.ContactDetails;
import app.barcode.internal.ContactDetails2;
import app.barcode.internal.ContactRecord;
import app.barcode.internal.ContactRecord2;
import app.barcode.internal.CalendarRecord;
import app.barcode.internal.CalendarRecord2;
import app.barcode.internal.EmailRecord;
import app.barcode.internal.EmailRecord2;
import app.barcode.internal.EndTimeAltRecord;
import app.barcode.internal.EndTimeRecord;
import app.barcode.internal.GeoPointRecord;
import app.barcode.internal.GeoPointRecord2;
import app.barcode.internal.NetworkRecord;
import app.barcode.internal.NetworkRecord2;
import app.barcode.internal.OneDResult;
import app.barcode.internal.PhoneRecord;
import app.barcode.internal.PhoneRecord2;
import app.barcode.internal.StartTimeAltRecord;
import app.barcode.internal.StartTimeRecord;
import app.barcode.internal.StringArrayParcelable;
import app.barcode.internal.StringArrayRecord2;
import app.barcode.internal.ComponentEnabler;
import app.barcode.internal.TwoDResult;

import app.ui.ContactInfo;

import camera.impl.NetworkInfo2;

import com.google.mlkit.vision.barcode.common.Barcode;

import datetime.DateTimeRange;

import holders.ResultHolder;

import model.ResultBase;

import results.ResultInfo;

public final class BarcodeResult {
    /**
     * Declared as ResultInfo, but every getter casts it back to ResultHolder, so it must be the
     * holder passed to the constructor.
     */
    public final ResultInfo source;
    /**
     * Axis-aligned box around the corner points, mapped through the matrix when one was given;
     * null when the result carries no points.
     */
    public final Rect bounds;
    /**
     * Corner points read from the result, passed through the matrix when both are present; null
     * when the result has none.
     */
    public final Point[] points;

    public BarcodeResult(ResultHolder source, Matrix matrix) {
        this.source = source;
        // The kind picks the concrete result class for both switches below, and a mismatched kind
        // would fail the cast with a ClassCastException.
        int type = source.kind;
        ResultBase result = source.result;
        Rect bounds = null;
        switch (type) {
            case 0: {
                Point[] points = ((OneDResult) result).points;
                if (points != null) {
                    // Extremes start at the opposite ends of the int range so the first point sets
                    // all four. For example, points (10,20), (30,5) and (25,40) give left 10,
                    // right 30, top 5 and bottom 40. An empty array keeps the start values, giving
                    // a Rect with left above right.
                    int left = Integer.MAX_VALUE;
                    int right = Integer.MIN_VALUE;
                    int top = Integer.MAX_VALUE;
                    int bottom = Integer.MIN_VALUE;
                    for (int i = 0; i < points.length; i++) {
                        left = Math.min(left, points[i].x);
                        right = Math.max(right, points[i].x);
                        top = Math.min(top, points[i].y);
                        bottom = Math.max(bottom, points[i].y);
                    }
                    bounds = new Rect(left, top, right, bottom);
                }
                break;
            }
            // Any kind other than 0 lands here, so new kinds are treated as TwoDResult unless a
            // case is added.
            default: {
                Point[] points = ((TwoDResult) result).points;
                if (points != null) {
                    int left = Integer.MAX_VALUE;
                    int right = Integer.MIN_VALUE;
                    int top = Integer.MAX_VALUE;
                    int bottom = Integer.MIN_VALUE;
                    for (int i = 0; i < points.length; i++) {
                        left = Math.min(left, points[i].x);
                        right = Math.max(right, points[i].x);
                        top = Math.min(top, points[i].y);
                        bottom = Math.max(bottom, points[i].y);
                    }
                    bounds = new Rect(left, top, right, bottom);
                }
                break;
            }
        }
        // The box is computed in the result's own coordinates and only then mapped, so a rotating
        // matrix yields the bounding box of the mapped rectangle rather than of the mapped points.
        if (bounds != null && matrix != null) {
            RectF r = new RectF(bounds);
            matrix.mapRect(r);
            // The casts truncate toward zero, so a mapped edge of 12.7 becomes 12 and one of -3.4
            // becomes -3.
            bounds.set((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
        }
        this.bounds = bounds;
        Point[] points;
        // The points are read from the result again after the box is built, so the box above
        // always comes from the untransformed coordinates.
        switch (type) {
            case 0:
                points = ((OneDResult) result).points;
                break;
            default:
                points = ((TwoDResult) result).points;
                break;
        }
        // ComponentEnabler.transformPoints receives the array and the matrix only when both are
        // non-null; otherwise the raw points are kept as they are.
        if (points != null && matrix != null) ComponentEnabler.transformPoints(points, matrix);
        this.points = points;
    }

    /**
     * Copies the kind's calendar record field by field into a CalendarEvent in the same argument
     * order for both kinds; null when the record is absent.
     */
    public final CalendarEvent getCalendarEvent() {
        ResultHolder info = (ResultHolder) source;
        switch (info.kind) {
            case 0: {
                CalendarRecord rec = ((OneDResult) info.result).calendar;
                return rec != null ? new CalendarEvent(rec.summary, rec.description, rec.location, rec.organizer, rec.status, rec.start, rec.end, rec.startTimeValue, rec.endTimeValue, rec.timeZone, rec.isAllDay, rec.creator, rec.category, rec.attendees) : null;
            }
            default: {
                CalendarRecord2 rec = ((TwoDResult) info.result).calendar;
                if (rec != null) return new CalendarEvent(rec.summary, rec.description, rec.location, rec.organizer, rec.status, rec.start, rec.end, rec.startTimeValue, rec.endTimeValue, rec.timeZone, rec.isAllDay, rec.creator, rec.category, rec.attendees); else return null;
            }
        }
    }

    /**
     * Builds a ContactInfo from the kind's details record. The name part is built only when
     * personName is set, and the phones, emails and extras arrays become lists that skip null
     * entries. A missing array gives an empty list, not null, while missing details make the whole
     * result null.
     */
    public final ContactInfo getAddressBook() {
        ResultHolder info = (ResultHolder) source;
        int kind = info.kind;
        ResultBase result = info.result;
        switch (kind) {
            case 0: {
                ContactDetails details = ((OneDResult) result).details;
                if (details != null) {
                    ContactInfo name = details.personName == null ? null : new ContactInfo(details.personName.fullName,
                            details.personName.prefix, details.personName.firstName, details.personName.middleName,
                            details.personName.lastName, details.personName.suffix, details.personName.phonetic);
                    String org = details.organization;
                    String title = details.title;
                    ArrayList phones = new ArrayList();
                    PhoneRecord[] entries = details.phones;
                    if (entries != null) {
                        for (int i = 0; i < entries.length; i++) {
                            PhoneRecord phoneEntry = entries[i];
                            // Null slots in the phone array are dropped, so the list can be
                            // shorter than the array.
                            if (phoneEntry != null) {
                                phones.add(new Barcode.Phone(phoneEntry.number, phoneEntry.type));
                            }
                        }
                    }

                    ArrayList email = new ArrayList();
                    EmailRecord[] emailEntries = details.emails;
                    if (emailEntries != null) {
                        for (int i = 0; i < emailEntries.length; i++) {
                            EmailRecord emailEntry = emailEntries[i];
                            if (emailEntry != null) {
                                email.add(
                                        new Barcode.Email(emailEntry.type, emailEntry.address, emailEntry.subject, emailEntry.body));
                            }
                        }
                    }

                    // Arrays.asList gives a fixed-size list backed by the urls array, while a
                    // missing array gives a growable empty ArrayList, so callers cannot rely on
                    // being able to add to it.
                    List url = details.urls != null ? Arrays.asList(details.urls) : new ArrayList();
                    ArrayList extras = new ArrayList();
                    StringArrayParcelable[] payloads = details.extras;
                    if (payloads != null) {
                        for (int i = 0; i < payloads.length; i++) {
                            StringArrayParcelable payload = payloads[i];
                            if (payload != null) {
                                // Each non-null payload becomes a Barcode.Address built from its
                                // version and names fields.
                                extras.add(new Barcode.Address(payload.version, payload.names));
                            }
                        }
                    }
                    return new ContactInfo(name, org, title, phones, email, url, extras);
                } else return null;
            }
            default: {
                // Mirrors the kind 0 branch field for field, using the second set of record types.
                ContactDetails2 std = ((TwoDResult) result).details;
                if (std != null) {
                    ContactInfo name = std.personName == null ? null : new ContactInfo(std.personName.fullName,
                            std.personName.prefix, std.personName.firstName, std.personName.middleName,
                            std.personName.lastName, std.personName.suffix, std.personName.phonetic);
                    String org = std.organization;
                    String title = std.title;
                    ArrayList phones = new ArrayList();
                    PhoneRecord2[] entries = std.phones;
                    if (entries != null) {
                        for (int i = 0; i < entries.length; i++) {
                            PhoneRecord2 entry = entries[i];
                            if (entry != null) phones.add(new Barcode.Phone(entry.number, entry.type));
                        }
                    }
                    ArrayList email = new ArrayList();
                    EmailRecord2[] emailEntries = std.emails;
                    if (emailEntries != null) {
                        for (int i = 0; i < emailEntries.length; i++) {
                            EmailRecord2 emailEntry = emailEntries[i];
                            if (emailEntry != null) {
                                email.add(
                                        new Barcode.Email(emailEntry.type, emailEntry.address, emailEntry.subject, emailEntry.body));
                            }
                        }
                    }
                    List url = std.urls != null ? Arrays.asList(std.urls) : new ArrayList();
                    ArrayList extras = new ArrayList();
                    StringArrayRecord2[] payloads = std.extras;
                    if (payloads != null) {
                        for (int i = 0; i < payloads.length; i++) {
                            StringArrayRecord2 payload = payloads[i];
                            if (payload != null) extras.add(new Barcode.Address(payload.version, payload.names));
                        }
                    }
                    return new ContactInfo(name, org, title, phones, email, url, extras);
                } else return null;
            }
        }
    }

    /**
     * Only latitude and longitude are carried over; null when the kind's geo record is absent.
     */
    public final Barcode.GeoPoint getGeoPoint() {
        ResultHolder info = (ResultHolder) source;
        switch (info.kind) {
            case 0: {
                GeoPointRecord rec = ((OneDResult) info.result).geo;
                return rec != null ? new Barcode.GeoPoint(rec.latitude, rec.longitude) : null;
            }
            default: {
                GeoPointRecord2 rec = ((TwoDResult) info.result).geo;
                return rec != null ? new Barcode.GeoPoint(rec.latitude, rec.longitude) : null;
            }
        }
    }

    /**
     * On kind 0 this reads the result's email field, while other kinds read the sms field. Both
     * are copied into the same Barcode.Email shape.
     */
    public final Barcode.Email getSmsMessage() {
        ResultHolder info = (ResultHolder) source;
        switch (info.kind) {
            case 0: {
                EmailRecord rec = ((OneDResult) info.result).email;
                if (rec != null) {
                    return new Barcode.Email(rec.type, rec.address, rec.subject, rec.body);
                } else return null;
            }
            default: {
                EmailRecord2 rec = ((TwoDResult) info.result).sms;
                if (rec != null) return new Barcode.Email(rec.type, rec.address, rec.subject, rec.body);
                else return null;
            }
        }
    }

    /**
     * Returns the kind's rawText field directly, with no null substitution, so a null field yields
     * null.
     */
    public final String getRawText() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        String rawText;
        switch (type) {
            case 0:
                rawText = ((OneDResult) result).rawText;
                break;
            default:
                rawText = ((TwoDResult) result).rawText;
                break;
        }
        return rawText;
    }

    /**
     * Reads the kind's format code and folds out-of-range values into -1.
     */
    public final int getFormat() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        int format;
        switch (type) {
            case 0:
                format = ((OneDResult) result).format;
                break;
            default:
                format = ((TwoDResult) result).format;
                break;
        }
        // Zero and values above 0x1000 are reported as unknown (-1).
        if (format <= 0x1000) {
            // Examples: 0 gives -1, 0x1001 gives -1 through the outer else, and 0x100 is returned
            // unchanged. A negative value such as -5 passes the first test and is also returned
            // unchanged.
            if (format == 0) return -1;
            else return format;
        } else return -1;
    }

    /**
     * Builds a ContactInfo from the kind's contact record, copying name, organization, title,
     * phone and email as they are.
     */
    public final ContactInfo getContact() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result= holder.result;
        switch (type) {
            case 0: {
                ContactRecord contact = ((OneDResult) result).contact;
                return contact != null
                        ? new ContactInfo(contact.name, contact.organization, contact.title, contact.phone, contact.email,
                                contact.address != null ? new PostalAddress(contact.address.street, contact.address.city,
                                        contact.address.region, contact.address.postalCode, contact.address.country,
                                        contact.address.type, contact.address.label) : null,
                                contact.workAddress != null ? new PostalAddress(contact.workAddress.street,
                                        contact.workAddress.city, contact.workAddress.region, contact.workAddress.postalCode,
                                        contact.workAddress.country, contact.workAddress.type, contact.workAddress.label) : null)
                        : null;
            }
            default: {
                ContactRecord2 contact = ((TwoDResult) result).contact;
                return contact != null
                        ? new ContactInfo(contact.name, contact.organization, contact.title, contact.phone, contact.email,
                                contact.address != null ? new PostalAddress(contact.address.street, contact.address.city,
                                        contact.address.region, contact.address.postalCode, contact.address.country,
                                        contact.address.type, contact.address.label) : null,
                                contact.workAddress != null ? new PostalAddress(contact.workAddress.street,
                                        contact.workAddress.city, contact.workAddress.region, contact.workAddress.postalCode,
                                        contact.workAddress.country, contact.workAddress.type, contact.workAddress.label) : null)
                        : null;
            }
        }
    }

    /**
     * Copies name, password and encryption into a NetworkInfo2 with a fixed fourth argument of 8
     * for both kinds; null when the network record is absent.
     */
    public final NetworkInfo2 getNetwork() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        switch (type) {
            case 0: {
                NetworkRecord network = ((OneDResult) result).network;
                return network != null
                        ? new NetworkInfo2(network.name, network.password, network.encryption, 8)
                        : null;
            }
            default: {
                NetworkRecord2 network = ((TwoDResult) result).network;
                return network != null
                        ? new NetworkInfo2(network.name, network.password, network.encryption, 8)
                        : null;
            }
        }
    }

    /**
     * Wraps the start value and zone in a DateTimeRange whose third argument is always 0; null
     * when no start record is present.
     */
    public final DateTimeRange getStartTime() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        switch (type) {
            case 0: {
                StartTimeRecord startTime = ((OneDResult) result).startTime;
                return startTime != null
                        ? new DateTimeRange(startTime.value, startTime.zone, 0)
                        : null;
            }
            default: {
                StartTimeAltRecord startTime = ((TwoDResult) result).startTime;
                return startTime != null
                        ? new DateTimeRange(startTime.value, startTime.zone, 0)
                        : null;
            }
        }
    }

    /**
     * Same construction as getStartTime but over the kind's end time record.
     */
    public final DateTimeRange getEndTime() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        switch (type) {
            case 0: {
                EndTimeRecord endTime = ((OneDResult) result).endTime;
                return endTime != null
                        ? new DateTimeRange(endTime.value, endTime.zone, 0)
                        : null;
            }
            default: {
                EndTimeAltRecord endTime = ((TwoDResult) result).endTime;
                return endTime != null
                        ? new DateTimeRange(endTime.value, endTime.zone, 0)
                        : null;
            }
        }
    }

    /**
     * Keeps only the number and type of the kind's phone record.
     */
    public final Barcode.Phone getTelephone() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        switch (type){
            case 0:{
                PhoneRecord phone = ((OneDResult) result).phone;
                return phone != null
                        ? new Barcode.Phone(phone.number, phone.type)
                        : null;
            }
            default:{
                PhoneRecord2 phone = ((TwoDResult) result).phone;
                return phone != null
                        ? new Barcode.Phone(phone.number, phone.type)
                        : null;
            }
        }
    }

    /**
     * Returns the kind's version field unchanged, with no range check, unlike getFormat.
     */
    public final int getVersion() {
        ResultHolder holder = (ResultHolder) source;
        int type = holder.kind;
        ResultBase result = holder.result;
        int version;
        switch (type) {
            case 0:
                version = ((OneDResult) result).version;
                break;
            default:
                version = ((TwoDResult) result).version;
                break;
        }
        return version;
    }
}
