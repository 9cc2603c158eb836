/*
 * Holds a user as a 64-bit id, two optional strings and three enum values, and converts it to and
 * from Thrift protocols and Java serialization. Whether id is present is bit 0 of
 * __isset_bitfield. Every other field counts as set when its reference is non-null. The enums
 * travel as i32 codes: write sends getValue, and read maps the code back through findByValue. read
 * and write pick a scheme by the protocol's scheme class. equals and hashCode both walk the fields
 * through isSet and getFieldValue, so they agree on which fields count.
 */
package com.belnevia.scc.api.internal.identity;

import com.belnevia.scc.api.internal.standard.TGender;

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
 * Thrift struct for a user. An id of 0 is a guest.
 */
public class TUser implements Serializable, Cloneable, TBase<TUser, TUser._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TUser");
    private static final TField ID_FIELD_DESC = new TField("id", (byte) 10, (short) 1);
    private static final TField NICKNAME_FIELD_DESC = new TField("nickname", (byte) 11, (short) 2);
    private static final TField REALNAME_FIELD_DESC = new TField("realname", (byte) 11, (short) 3);
    /**
     * Type 8 is a Thrift i32; gender, type and nature all use it because each is sent as its
     * integer code.
     */
    private static final TField GENDER_FIELD_DESC = new TField("gender", (byte) 8, (short) 4);
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 5);
    private static final TField NATURE_FIELD_DESC = new TField("nature", (byte) 8, (short) 6);

    private long id;
    private String nickname;
    private String realname;
    private TGender gender;
    private TUserType type;
    private TUserNature nature;
    // One bit per primitive field, in field order: 0 id
    private byte __isset_bitfield = 0;

    /**
     * Keyed by scheme class, and only StandardScheme is registered, so read and write resolve a
     * factory only for protocols whose getScheme returns that class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TUserStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id"),
        NICKNAME((short) 2, "nickname"),
        REALNAME((short) 3, "realname"),
        GENDER((short) 4, "gender"),
        TYPE((short) 5, "type"),
        NATURE((short) 6, "nature");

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
            // A linear match on _thriftId; for example 4 returns GENDER, while 0 or 7 returns
            // null.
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

    public TUser() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TUser(TUser other) {
        // The whole bit field is copied, so id's set or unset state matches the original. The
        // strings and enum values are shared by reference; sharing the strings is enough because
        // String is immutable.
        this.__isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        this.nickname = other.nickname;
        this.realname = other.realname;
        this.gender = other.gender;
        this.type = other.type;
        this.nature = other.nature;
    }

    public TUser deepCopy() {
        return new TUser(this);
    }

    public void clear() {
        // Clearing the bit is what unsets id; the zero written next would not do it alone.
        this.__isset_bitfield = 0;
        this.id = 0;
        this.nickname = null;
        this.realname = null;
        this.gender = null;
        this.type = null;
        this.nature = null;
    }

    /**
     * Returns 0 both when id is unset and when it was set to 0; isSetId tells the two apart.
     */
    public long getId() {
        return this.id;
    }

    public boolean isSetId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public boolean isSetNickname() {
        return this.nickname != null;
    }

    public void setNicknameIsSet(boolean value) {
        // true has no effect here; nickname becomes set only when a non-null string is stored, and
        // the same holds for the setters below.
        if (!value) {
            this.nickname = null;
        }
    }

    public boolean isSetRealname() {
        return this.realname != null;
    }

    public void setRealnameIsSet(boolean value) {
        if (!value) {
            this.realname = null;
        }
    }

    public boolean isSetGender() {
        return this.gender != null;
    }

    public void setGenderIsSet(boolean value) {
        if (!value) {
            this.gender = null;
        }
    }

    public boolean isSetType() {
        return this.type != null;
    }

    public void setTypeIsSet(boolean value) {
        if (!value) {
            this.type = null;
        }
    }

    public boolean isSetNature() {
        return this.nature != null;
    }

    public void setNatureIsSet(boolean value) {
        if (!value) {
            this.nature = null;
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        // Each current constant has a case, so no constant reaches the throw after the switch.
        switch (field) {
            case ID:
                return isSetId();
            case NICKNAME:
                return isSetNickname();
            case REALNAME:
                return isSetRealname();
            case GENDER:
                return isSetGender();
            case TYPE:
                return isSetType();
            case NATURE:
                return isSetNature();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                // Boxed to Long, so equals compares Long values and hashCode uses Long.hashCode.
                return this.id;
            case NICKNAME:
                return this.nickname;
            case REALNAME:
                return this.realname;
            case GENDER:
                return this.gender;
            case TYPE:
                return this.type;
            case NATURE:
                return this.nature;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ID:
                // A null value only clears the bit; the previous number stays in id, and getId
                // still returns it.
                if (value != null) {
                    this.id = (Long) value;
                }
                setIdIsSet(value != null);
                break;
            case NICKNAME:
                this.nickname = (String) value;
                break;
            case REALNAME:
                this.realname = (String) value;
                break;
            case GENDER:
                // These casts throw ClassCastException for a value of the wrong type, and null
                // unsets the field.
                this.gender = (TGender) value;
                break;
            case TYPE:
                this.type = (TUserType) value;
                break;
            case NATURE:
                this.nature = (TUserNature) value;
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TUser)) {
            return false;
        }
        TUser that = (TUser) o;
        // Example: two users with the same nickname and gender differ at TYPE when only one has
        // type set, so equals returns false there.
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
        int hash = 1;
        for (_Fields field : _Fields.values()) {
            // Six rounds, one per field. With only id 7 set: 31*1+7 = 38, then each of the five
            // unset fields multiplies by 31 and adds 0, giving 38*31^5 = 1087907738.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TUser other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // The factory makes a new scheme per call, and that scheme fills this instance in place.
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
            // The compact bytes are written through the object stream itself, so they sit inside
            // the Java serialization output.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Starts with no bits set, so id counts as set only if field 1 is in the stream.
            this.__isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TUserStandardSchemeFactory implements SchemeFactory {
        public TUserStandardScheme getScheme() {
            return new TUserStandardScheme();
        }
    }

    private static class TUserStandardScheme extends StandardScheme<TUser> {

        public void read(TProtocol iprot, TUser struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that ends the field list.
                if (schemeField.type == 0) {
                    break;
                }
                // Unknown ids and known ids with another wire type are skipped.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            // A repeated field 1 overwrites the earlier value; the last one read
                            // wins.
                            struct.id = iprot.readI64();
                            struct.setIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.nickname = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.realname = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            // The i32 is mapped through TGender.findByValue; if that yields null,
                            // gender stays unset and write will omit it.
                            struct.gender = TGender.findByValue(iprot.readI32());
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            // Same mapping as gender, through TUserType.findByValue.
                            struct.type = TUserType.findByValue(iprot.readI32());
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 8) {
                            // And through TUserNature.findByValue for nature.
                            struct.nature = TUserNature.findByValue(iprot.readI32());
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
            // Runs after the stop marker, once every field has been read.
            struct.validate();
        }

        public void write(TProtocol oprot, TUser struct) throws TException {
            // Validation comes before the first write call, so a failure writes nothing.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetId()) {
                oprot.writeFieldBegin(ID_FIELD_DESC);
                oprot.writeI64(struct.id);
                oprot.writeFieldEnd();
            }
            if (struct.isSetNickname()) {
                oprot.writeFieldBegin(NICKNAME_FIELD_DESC);
                oprot.writeString(struct.nickname);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRealname()) {
                oprot.writeFieldBegin(REALNAME_FIELD_DESC);
                oprot.writeString(struct.realname);
                oprot.writeFieldEnd();
            }
            if (struct.isSetGender()) {
                oprot.writeFieldBegin(GENDER_FIELD_DESC);
                // Writes the enum's getValue code, the counterpart of the findByValue mapping in
                // read.
                oprot.writeI32(struct.gender.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.isSetType()) {
                oprot.writeFieldBegin(TYPE_FIELD_DESC);
                oprot.writeI32(struct.type.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.isSetNature()) {
                oprot.writeFieldBegin(NATURE_FIELD_DESC);
                oprot.writeI32(struct.nature.getValue());
                oprot.writeFieldEnd();
            }
            // The stop marker that the read loop waits for.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
