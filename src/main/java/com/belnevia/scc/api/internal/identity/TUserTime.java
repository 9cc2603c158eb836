/*
 * Holds five 64-bit values (uid, createTime, creator, updateTime and updator) as an Apache Thrift
 * struct that can be read from and written to a protocol through a registered scheme. Primitive
 * longs cannot be null, so whether each value is present is tracked by one bit in
 * __isset_bitfield, and the write path emits only fields whose bit is set. Reads and writes look
 * up a scheme factory in a static map filled by a static initializer; the StandardScheme it yields
 * walks fields by their numeric ids. Java serialization goes through the same path by encoding the
 * struct with the compact protocol onto the object stream.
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
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TUserTime implements Serializable, Cloneable, TBase<TUserTime, TUserTime._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TUserTime");
    /**
     * Each descriptor pairs a field name with its wire type and id; ids 1 to 5 must match both the
     * _Fields constants and the case labels in the scheme's read switch, or values land in the
     * wrong field or get skipped.
     */
    private static final TField UID_FIELD_DESC = new TField("uid", TType.I64, (short) 1);
    private static final TField CREATE_TIME_FIELD_DESC = new TField("createTime", TType.I64, (short) 2);
    private static final TField CREATOR_FIELD_DESC = new TField("creator", TType.I64, (short) 3);
    private static final TField UPDATE_TIME_FIELD_DESC = new TField("updateTime", TType.I64, (short) 4);
    private static final TField UPDATOR_FIELD_DESC = new TField("updator", TType.I64, (short) 5);

    private long uid;
    private long createTime;
    private long creator;
    private long updateTime;
    private long updator;
    /**
     * Bits 0 to 4 flag uid, createTime, creator, updateTime and updator, in that order. For
     * example, having set only uid and updator gives binary 10001, which is 17.
     */
    private byte __isset_bitfield = 0;

    /**
     * Keyed by the class returned from TProtocol.getScheme(); read and write use it to find the
     * factory for the reader/writer, and the static block below registers StandardScheme as its
     * only entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();


    /**
     * Lets generic Thrift code address fields by enum constant instead of by raw id, keeping each
     * field's id and name together.
     */
    public enum _Fields implements TFieldIdEnum {
        UID((short) 1, "uid"),
        CREATE_TIME((short) 2, "createTime"),
        CREATOR((short) 3, "creator"),
        UPDATE_TIME((short) 4, "updateTime"),
        UPDATOR((short) 5, "updator");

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
            // Linear scan over the five constants; an id with no constant, such as 9, falls
            // through to the null return.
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
     * A fresh instance has every long at 0 and every presence bit clear, so write emits a struct
     * with no fields.
     */
    public TUserTime() {}

    public TUserTime(TUserTime other) {
        // The bitfield is copied along with the values so the copy reports the same fields as set;
        // every field is a primitive, so field-by-field assignment copies all state.
        this.__isset_bitfield = other.__isset_bitfield;
        this.uid = other.uid;
        this.createTime = other.createTime;
        this.creator = other.creator;
        this.updateTime = other.updateTime;
        this.updator = other.updator;
    }

    /**
     * Each isSet/setIsSet pair tests or changes one bit through EncodingUtils; clearing a bit
     * leaves the stored long untouched, so getFieldValue still returns the old number while write
     * no longer emits it.
     */
    public boolean isSetUid () {
        return EncodingUtils.testBit(__isset_bitfield, 0);
    }
    public void setUidIsSet (boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 0, value);
    }
    public boolean isSetCreateTime () {
        return EncodingUtils.testBit(__isset_bitfield, 1);
    }
    public void setCreateTimeIsSet (boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 1, value);
    }
    public boolean isSetCreator () {
        return EncodingUtils.testBit(__isset_bitfield, 2);
    }
    public void setCreatorIsSet (boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 2, value);
    }
    public boolean isSetUpdateTime () {
        return EncodingUtils.testBit(__isset_bitfield, 3);
    }
    public void setUpdateTimeIsSet (boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 3, value);
    }
    public boolean isSetUpdator () {
        return EncodingUtils.testBit(__isset_bitfield, 4);
    }
    public void setUpdatorIsSet (boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, 4, value);
    }


    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches to the per-field bit test; a null field makes the switch itself throw
     * NullPointerException before any case is tried.
     */
    public boolean isSet(_Fields field) {
        switch (field) {
            case UID:
                return isSetUid();
            case CREATE_TIME:
                return isSetCreateTime();
            case CREATOR:
                return isSetCreator();
            case UPDATE_TIME:
                return isSetUpdateTime();
            case UPDATOR:
                return isSetUpdator();
        }
        throw new IllegalStateException();
    }

    /**
     * Values come back boxed as Long; an unset field still returns its stored number (0 on a fresh
     * instance), so callers that care about presence must check isSet first.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case UID:
                return this.uid;
            case CREATE_TIME:
                return this.createTime;
            case CREATOR:
                return this.creator;
            case UPDATE_TIME:
                return this.updateTime;
            case UPDATOR:
                return this.updator;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        // A non-null value must be a Long or the cast throws ClassCastException; it is unboxed
        // into the field before the bit is set. A null value skips the assignment and only clears
        // the bit, so the old number stays stored.
        switch (field) {
            case UID:
                if (value != null) {
                    this.uid = (Long) value;
                }
                setUidIsSet(value != null);
                break;
            case CREATE_TIME:
                if (value != null) {
                    this.createTime = (Long) value;
                }
                setCreateTimeIsSet(value != null);
                break;
            case CREATOR:
                if (value != null) {
                    this.creator = (Long) value;
                }
                setCreatorIsSet(value != null);
                break;
            case UPDATE_TIME:
                if (value != null) {
                    this.updateTime = (Long) value;
                }
                setUpdateTimeIsSet(value != null);
                break;
            case UPDATOR:
                if (value != null) {
                    this.updator = (Long) value;
                }
                setUpdatorIsSet(value != null);
                break;
        }
    }

    public TUserTime deepCopy() {
        return new TUserTime(this);
    }

    /**
     * Resets both the values and the presence bits, leaving the object in the same state as a
     * newly constructed one.
     */
    public void clear() {
        this.__isset_bitfield = 0;
        this.uid = 0;
        this.createTime = 0;
        this.creator = 0;
        this.updateTime = 0;
        this.updator = 0;
    }

    public int compareTo (TUserTime o) {
        return 0;            
    }


    public void read (TProtocol iprot) throws TException {
        // Fills this object in place; fields absent from the input keep whatever values and bits
        // they had before, so a reused instance should be cleared first.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write (TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }


    public void validate () throws TException {

    }


    private void writeObject (ObjectOutputStream out)
            throws IOException {
        try {
            // Writes the struct in Thrift compact encoding straight onto the object stream; a
            // TException is rethrown as an IOException carrying only its message.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }


    private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // The bitfield is zeroed before reading so that after read only fields actually
            // present in the stream end up flagged.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    static {
        // Runs once at class load, so the factory is registered before any read or write can look
        // it up.
        schemes.put(StandardScheme.class, new TUserTime.TUserTimeStandardSchemeFactory());
    }

    private static class TUserTimeStandardScheme extends StandardScheme<TUserTime> 
    {


            /**
             * Reads fields until a STOP marker. A known id arriving with wire type I64 is stored
             * and flagged; a known id with another type, or an unknown id, is consumed with
             * TProtocolUtil.skip so the next field starts at the right position. For example, id 3
             * arriving as a STRING is discarded, leaving creator and its bit unchanged.
             */
            public void read(TProtocol iprot, TUserTime struct) throws TException {
                iprot.readStructBegin();
                while (true) {
                    TField schemeField = iprot.readFieldBegin();
                    if (schemeField.type == TType.STOP) {
                        break;
                    }
                    switch (schemeField.id) {
                        case 1:
                            if (schemeField.type == TType.I64) {
                                struct.uid = iprot.readI64();
                                struct.setUidIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 2:
                            if (schemeField.type == TType.I64) {
                                struct.createTime = iprot.readI64();
                                struct.setCreateTimeIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 3:
                            if (schemeField.type == TType.I64) {
                                struct.creator = iprot.readI64();
                                struct.setCreatorIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 4:
                            if (schemeField.type == TType.I64) {
                                struct.updateTime = iprot.readI64();
                                struct.setUpdateTimeIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 5:
                            if (schemeField.type == TType.I64) {
                                struct.updator = iprot.readI64();
                                struct.setUpdatorIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    // Every field, stored or skipped, is closed with readFieldEnd so each
                    // readFieldBegin has its matching end.
                    iprot.readFieldEnd();
                }
                iprot.readStructEnd();


                // validate runs only after the whole struct is consumed, so any check it makes
                // sees every field that was read.
                struct.validate();
            }


            /**
             * Emits fields in id order 1 to 5, each only when its presence bit is set; with
             * nothing set it still writes the struct begin, a STOP marker and the struct end.
             */
            public void write(TProtocol oprot, TUserTime struct) throws TException {
                struct.validate();

                oprot.writeStructBegin(TUserTime.STRUCT_DESC);
                if (struct.isSetUid()) {
                    oprot.writeFieldBegin(TUserTime.UID_FIELD_DESC);
                    oprot.writeI64(struct.uid);
                    oprot.writeFieldEnd();
                }
                if (struct.isSetCreateTime()) {
                    oprot.writeFieldBegin(TUserTime.CREATE_TIME_FIELD_DESC);
                    oprot.writeI64(struct.createTime);
                    oprot.writeFieldEnd();
                }
                if (struct.isSetCreator()) {
                    oprot.writeFieldBegin(TUserTime.CREATOR_FIELD_DESC);
                    oprot.writeI64(struct.creator);
                    oprot.writeFieldEnd();
                }
                if (struct.isSetUpdateTime()) {
                    oprot.writeFieldBegin(TUserTime.UPDATE_TIME_FIELD_DESC);
                    oprot.writeI64(struct.updateTime);
                    oprot.writeFieldEnd();
                }
                if (struct.isSetUpdator()) {
                    oprot.writeFieldBegin(TUserTime.UPDATOR_FIELD_DESC);
                    oprot.writeI64(struct.updator);
                    oprot.writeFieldEnd();
                }
                // The STOP marker is what ends the reader's while loop on the receiving side.
                oprot.writeFieldStop();
                oprot.writeStructEnd();
            }

    }

    /**
     * Each getScheme call returns a new scheme object; the scheme declares no fields, so nothing
     * carries over between reads or writes.
     */
    private static class TUserTimeStandardSchemeFactory implements SchemeFactory {

                public TUserTime.TUserTimeStandardScheme getScheme() {
                    return new TUserTime.TUserTimeStandardScheme();
                }

	}

}
