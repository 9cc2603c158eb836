/*
 * Thrift struct with two optional i64 fields, read and written field by field through the standard
 * scheme held in the static map, and carried by Java serialization as its compact encoding. Since
 * a long cannot be null, a byte of set bits records which fields hold a value, and setFieldValue,
 * the copy constructor, clear and the reader keep it in step with the longs. equals, hashCode,
 * isSet and the writer go by these bits, so a field holding 0 but unset counts as absent.
 */
package com.belnevia.scc.api.internal.identity;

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
 * Thrift struct of an account's times (i64 milliseconds).
 */
public class TAccountTime implements Serializable, Cloneable, TBase<TAccountTime, TAccountTime._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TAccountTime");
    /**
     * Type 10 is Thrift's i64 wire type and the short is the field id; the reader checks both
     * before taking a value.
     */
    private static final TField CREATE_TIME_FIELD_DESC = new TField("createTime", (byte) 10, (short) 1);
    private static final TField UPDATE_TIME_FIELD_DESC = new TField("updateTime", (byte) 10, (short) 2);

    /**
     * Meaningful only while its bit is set; after setFieldValue(null) it may still hold an older
     * value, since only the bit is cleared.
     */
    private long createTime;
    private long updateTime;
    // One bit per primitive field, in field order: 0 createTime, 1 updateTime
    private byte __isset_bitfield = 0;

    /**
     * Keyed by scheme class. Only StandardScheme is registered, so read and write need a protocol
     * whose getScheme() reports it, as TCompactProtocol does.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TAccountTimeStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        CREATE_TIME((short) 1, "createTime"),
        UPDATE_TIME((short) 2, "updateTime");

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

    public TAccountTime() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TAccountTime(TAccountTime other) {
        // Copying the bits keeps an unset field unset in the copy even when the long beside it is
        // nonzero.
        this.__isset_bitfield = other.__isset_bitfield;
        this.createTime = other.createTime;
        this.updateTime = other.updateTime;
    }

    public TAccountTime deepCopy() {
        return new TAccountTime(this);
    }

    public void clear() {
        // Zeroing the bits is what unsets both fields; the longs are zeroed as well so no old time
        // remains.
        this.__isset_bitfield = 0;
        this.createTime = 0;
        this.updateTime = 0;
    }

    public boolean isSetCreateTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setCreateTimeIsSet(boolean value) {
        // setBit returns a new byte instead of changing one in place, hence the reassignment.
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public boolean isSetUpdateTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setUpdateTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case CREATE_TIME:
                return isSetCreateTime();
            case UPDATE_TIME:
                return isSetUpdateTime();
        }
        // A null field never gets here: switching on a null enum throws NullPointerException
        // first.
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CREATE_TIME:
                // Autoboxed to Long, which equals and hashCode rely on; an unset field still
                // returns its stored long here.
                return this.createTime;
            case UPDATE_TIME:
                return this.updateTime;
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
                    // Unboxing cast: a value that is not a Long, such as an Integer, throws
                    // ClassCastException before the set bit is touched.
                    this.createTime = (Long) value;
                }
                setCreateTimeIsSet(value != null);
                break;
            case UPDATE_TIME:
                if (value != null) {
                    this.updateTime = (Long) value;
                }
                setUpdateTimeIsSet(value != null);
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TAccountTime)) {
            return false;
        }
        TAccountTime that = (TAccountTime) o;
        for (_Fields field : _Fields.values()) {
            // Set-ness is compared first, so a set 0 and an unset 0 differ; values are compared
            // only when both sides are set.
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
            // Example with only createTime set to 5: after CREATE_TIME hash is 31*1+5 = 36, after
            // UPDATE_TIME it is 31*36+0 = 1116.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TAccountTime other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // The factory makes a new scheme object for every read and write.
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
            // The ObjectOutputStream becomes a Thrift transport, so the serialized form is just
            // the compact bytes of the set fields.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starting from zero bits means only the fields found in the stream end up marked set.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TAccountTimeStandardSchemeFactory implements SchemeFactory {
        public TAccountTimeStandardScheme getScheme() {
            return new TAccountTimeStandardScheme();
        }
    }

    private static class TAccountTimeStandardScheme extends StandardScheme<TAccountTime> {

        public void read(TProtocol iprot, TAccountTime struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which ends the field list.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    case 1:
                        // A field 1 that arrives with another type, for example a string, is
                        // skipped and createTime stays unset.
                        if (schemeField.type == 10) {
                            struct.createTime = iprot.readI64();
                            struct.setCreateTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 10) {
                            struct.updateTime = iprot.readI64();
                            struct.setUpdateTimeIsSet(true);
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
            // Runs after every field is read; its body is empty, so a struct with no fields read
            // is accepted.
            struct.validate();
        }

        public void write(TProtocol oprot, TAccountTime struct) throws TException {
            // Validation comes before any output, so a failing check would leave the protocol
            // untouched.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetCreateTime()) {
                oprot.writeFieldBegin(CREATE_TIME_FIELD_DESC);
                oprot.writeI64(struct.createTime);
                oprot.writeFieldEnd();
            }
            if (struct.isSetUpdateTime()) {
                oprot.writeFieldBegin(UPDATE_TIME_FIELD_DESC);
                oprot.writeI64(struct.updateTime);
                oprot.writeFieldEnd();
            }
            // The stop marker is written even when neither field is set, which gives an empty
            // struct on the wire.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
