/*
 * Holds a region record, an id and a name, as a Thrift struct that can be read from and written to
 * a Thrift protocol. The read and write methods pick a scheme by the protocol's scheme class and
 * pass the work to the nested standard scheme. On input that scheme loops over field headers until
 * the stop marker, and on output it emits only the set fields. Presence of id is kept in a bit
 * field, and name counts as present whenever it is non-null. Java serialization goes through the
 * same scheme using the compact protocol.
 */
package com.belnevia.scc.api.internal.standard;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Thrift struct for a region: 1 id (i64), 2 name (string).
 */
public class TRegion implements Serializable, Cloneable, TBase<TRegion, TRegion._Fields> {
    /**
     * The writer emits these descriptors. Their type bytes, 10 for id and 11 for name, must equal
     * the ones the reader checks for each id.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TRegion");
    private static final TField ID_FIELD_DESC = new TField("id", (byte) 10, (short) 1);
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short) 2);

    /**
     * Zero is a possible value, so the number alone cannot show whether id was given. Only bit 0
     * of __isset_bitfield records that.
     */
    private long id;
    /**
     * Null means unset, and no bit is used for name.
     */
    private String name;
    // One bit per primitive field, in field order: 0 id
    private byte __isset_bitfield = 0;

    /**
     * This static map is shared by all instances and filled once below. It holds only the
     * StandardScheme entry, which read and write find by the protocol's scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TRegionStandardSchemeFactory());
    }

    /**
     * Ties field ids to field names for the generic TBase accessors. The ids must match the
     * descriptors and the case labels in the scheme's read switch.
     */
    public enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id"),
        NAME((short) 2, "name");

        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns null for an id this struct does not know.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Looks through both constants, so an id with no match, such as 3, returns null.
            for (_Fields field : values()) {
                if (field._thriftId == fieldId) {
                    return field;
                }
            }
            return null;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * A new region has no fields set, because the bitfield is 0 and name is null.
     */
    public TRegion() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TRegion(TRegion other) {
        // The copied bitfield keeps an id set to 0 distinct from an unset id. The String reference
        // can be shared because strings are immutable.
        this.__isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        this.name = other.name;
    }

    public TRegion deepCopy() {
        return new TRegion(this);
    }

    /**
     * The bitfield is reset as well as id, since zeroing the number alone would leave id marked
     * set.
     */
    public void clear() {
        this.__isset_bitfield = 0;
        this.id = 0;
        this.name = null;
    }

    public boolean isSetId() {
        // Bit 0 belongs to id.
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setIdIsSet(boolean value) {
        // Changes bit 0 only and leaves the stored number alone. An unset id may keep its old
        // value, but isSet, equals, hashCode and write do not look at it.
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public boolean isSetName() {
        return this.name != null;
    }

    /**
     * True has no effect, because only assigning a non-null string makes name set. False clears
     * it.
     */
    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        // Presence is decided per field: by the bit for id and by a null check for name.
        switch (field) {
            case ID:
                return isSetId();
            case NAME:
                return isSetName();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                // The id is boxed into a Long, which is the type setFieldValue expects back.
                return this.id;
            case NAME:
                return this.name;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        // A value of the wrong class fails the cast with ClassCastException before anything is
        // stored.
        switch (field) {
            case ID:
                // For null the number is left as it was and bit 0 is cleared, so id counts as
                // unset.
                if (value != null) {
                    this.id = (Long) value;
                }
                setIdIsSet(value != null);
                break;
            case NAME:
                // Storing null is how name becomes unset, because isSetName checks for null.
                this.name = (String) value;
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test.
        if (!(o instanceof TRegion)) {
            return false;
        }
        TRegion that = (TRegion) o;
        // Both sides must agree on whether each field is set, and values are compared only when it
        // is. An old number left in an unset id is therefore ignored.
        for (_Fields field : _Fields.values()) {
            if (isSet(field) != that.isSet(field)
                    || isSet(field) && !getFieldValue(field).equals(that.getFieldValue(field))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Begins at 1 and mixes in each field with multiplier 31, adding 0 for an unset field to
        // match equals. For example, with only id set to 7: 31*1+7 = 38, then 31*38+0 = 1178.
        int hash = 1;
        for (_Fields field : _Fields.values()) {
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TRegion other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // A fresh scheme object comes from the factory on every call.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        // Uses the same lookup as read, and the scheme's write decides what is emitted.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * The body is empty, so a region with unset fields passes both read and write.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization carries the Thrift compact encoding; a TException comes out as an
     * IOException with its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // TIOStreamTransport lets the compact protocol write directly into the object stream.
            // The serialized bytes are therefore the Thrift encoding, and defaultWriteObject is
            // never called.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // The bitfield is cleared first, so id counts as set only if the stream contains it.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TRegionStandardSchemeFactory implements SchemeFactory {
        /**
         * Returns a new scheme each time, and the scheme keeps no state.
         */
        public TRegionStandardScheme getScheme() {
            return new TRegionStandardScheme();
        }
    }

    /**
     * Handles the field-by-field encoding, so its read and write must agree on ids and type bytes.
     */
    private static class TRegionStandardScheme extends StandardScheme<TRegion> {

        public void read(TProtocol iprot, TRegion struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the Thrift stop marker, and reaching it is the only way out of the
                // loop.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    case 1:
                        // Type 10 is the one ID_FIELD_DESC declares. The bit is set only after the
                        // value has been read.
                        if (schemeField.type == 10) {
                            struct.id = iprot.readI64();
                            struct.setIdIsSet(true);
                        } else {
                            // Skipping reads past the unexpected value, so the next field header
                            // is read from the right position.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            // No bit is needed, because the non-null string marks name present. A
                            // repeated id keeps the last value read.
                            struct.name = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after every field is in place, but its body is empty, so it rejects nothing.
            struct.validate();
        }

        public void write(TProtocol oprot, TRegion struct) throws TException {
            // Validation runs before the first byte is written.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetId()) {
                // An id equal to 0 is still sent, because the bit decides presence.
                oprot.writeFieldBegin(ID_FIELD_DESC);
                oprot.writeI64(struct.id);
                oprot.writeFieldEnd();
            }
            if (struct.isSetName()) {
                oprot.writeFieldBegin(NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                oprot.writeFieldEnd();
            }
            // The stop marker written here is the type-0 header that ends the reader's loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
