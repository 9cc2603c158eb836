/*
 * Holds two i64 millisecond times of a session and moves them between Java objects, Thrift
 * protocols and Java serialization. Each long is paired with a presence bit in __isset_bitfield.
 * setFieldValue and the reader turn a bit on, and the writer emits only fields whose bit is on, so
 * an unset time is left out of the encoding rather than sent as 0. read and write look up the
 * scheme registered for the protocol and hand off to the nested standard scheme, which calls
 * validate after reading and before writing. equals, hashCode and the copy constructor all follow
 * the presence bits.
 */
package com.belnevia.scc.api.internal.session;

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
 * Thrift struct of a session's times (i64 milliseconds); expireTime 0 means it does not
 * expire.
 */
public class TSessionTime implements Serializable, Cloneable, TBase<TSessionTime, TSessionTime._Fields> {
    /**
     * Type code 10 is Thrift's i64. The ids 1 and 2 must agree with _Fields and with the cases in
     * the reader, or written values are skipped when read back.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TSessionTime");
    private static final TField CREATE_TIME_FIELD_DESC = new TField("createTime", (byte) 10, (short) 1);
    private static final TField EXPIRE_TIME_FIELD_DESC = new TField("expireTime", (byte) 10, (short) 2);

    /**
     * Each long counts only while its bit is set; a 0 with the bit clear means absent, not a time
     * of 0.
     */
    private long createTime;
    private long expireTime;
    // One bit per primitive field, in field order: 0 createTime, 1 expireTime
    private byte __isset_bitfield = 0;

    /**
     * Keyed by the scheme class a protocol reports. Only StandardScheme is registered, so read and
     * write find a factory only for protocols that report that scheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TSessionTimeStandardSchemeFactory());
    }

    /**
     * equals and hashCode walk values() in declaration order, so adding or reordering constants
     * changes which fields are compared and what hash is produced.
     */
    public enum _Fields implements TFieldIdEnum {
        CREATE_TIME((short) 1, "createTime"),
        EXPIRE_TIME((short) 2, "expireTime");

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
            // Linear scan over the constants; findByThriftId(3) matches none and returns null.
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

    public TSessionTime() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TSessionTime(TSessionTime other) {
        // Copying the whole byte carries both presence bits at once; the longs need nothing beyond
        // a plain copy.
        this.__isset_bitfield = other.__isset_bitfield;
        this.createTime = other.createTime;
        this.expireTime = other.expireTime;
    }

    public TSessionTime deepCopy() {
        return new TSessionTime(this);
    }

    public void clear() {
        // Zeroing the bit field is what unsets the fields; zeroing the longs alone would leave
        // them set to 0 and still written.
        this.__isset_bitfield = 0;
        this.createTime = 0;
        this.expireTime = 0;
    }

    public boolean isSetCreateTime() {
        // Bit 0 belongs to createTime and bit 1 to expireTime; the reader and setFieldValue must
        // use the same positions.
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setCreateTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public boolean isSetExpireTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setExpireTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case CREATE_TIME:
                return isSetCreateTime();
            case EXPIRE_TIME:
                return isSetExpireTime();
        }
        // Reached only if a constant is added to _Fields without a case here; a null argument
        // throws NullPointerException at the switch instead.
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CREATE_TIME:
                // Returned autoboxed as a Long, which equals and hashCode then call methods on.
                return this.createTime;
            case EXPIRE_TIME:
                return this.expireTime;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CREATE_TIME:
                if (value != null) {
                    // The cast needs a Long; passing an Integer such as 5 throws
                    // ClassCastException rather than widening.
                    this.createTime = (Long) value;
                }
                // Any non-null value sets the bit, including 0L. Null clears the bit but leaves
                // the old long in place.
                setCreateTimeIsSet(value != null);
                break;
            case EXPIRE_TIME:
                if (value != null) {
                    this.expireTime = (Long) value;
                }
                setExpireTimeIsSet(value != null);
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TSessionTime)) {
            return false;
        }
        TSessionTime that = (TSessionTime) o;
        for (_Fields field : _Fields.values()) {
            // Values are compared only when both sides are set. A struct whose createTime was set
            // to 7 and then unset through setFieldValue(CREATE_TIME, null) therefore still equals
            // a fresh one.
            if (isSet(field) != that.isSet(field)
                    || isSet(field) && !getFieldValue(field).equals(that.getFieldValue(field))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (_Fields field : _Fields.values()) {
            // Unset fields add 0. With only createTime set to 5, hash goes 31*1+5 = 36, then
            // 31*36+0 = 1116.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TSessionTime other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the scheme by the protocol's scheme class and fills this object in place; fields
        // absent from the input keep their current values and bits.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public void validate() throws TException {
    }

    /**
     * Java serialization carries the Thrift compact encoding; a TException comes out as an
     * IOException with its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The compact protocol writes straight into the object stream, so the serialized form
            // is the Thrift encoding, not Java's default field layout.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starts with both bits clear so that only fields present in the stream count as set.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TSessionTimeStandardSchemeFactory implements SchemeFactory {
        public TSessionTimeStandardScheme getScheme() {
            return new TSessionTimeStandardScheme();
        }
    }

    private static class TSessionTimeStandardScheme extends StandardScheme<TSessionTime> {

        public void read(TProtocol iprot, TSessionTime struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which writeFieldStop puts at the end of every
                // struct.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    case 1:
                        // Only an i64 (type 10) is accepted, and the value and its bit are set
                        // together. A repeated id overwrites, so the last occurrence wins.
                        if (schemeField.type == 10) {
                            struct.createTime = iprot.readI64();
                            struct.setCreateTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 10) {
                            struct.expireTime = iprot.readI64();
                            struct.setExpireTimeIsSet(true);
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
            // Runs after all fields are read; validate here has no checks.
            struct.validate();
        }

        public void write(TProtocol oprot, TSessionTime struct) throws TException {
            // Validation runs before any bytes are written, so a failing check would leave the
            // protocol untouched.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetCreateTime()) {
                oprot.writeFieldBegin(CREATE_TIME_FIELD_DESC);
                oprot.writeI64(struct.createTime);
                oprot.writeFieldEnd();
            }
            if (struct.isSetExpireTime()) {
                oprot.writeFieldBegin(EXPIRE_TIME_FIELD_DESC);
                oprot.writeI64(struct.expireTime);
                oprot.writeFieldEnd();
            }
            // The stop marker ends the reader's loop; without it a reader would run on into
            // whatever bytes follow.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
