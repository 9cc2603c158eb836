/*
 * Thrift struct with three optional strings, read and written field by field through the single
 * standard scheme in the static map, and serialized by Java as its compact encoding. A field
 * counts as set exactly when it is non-null, so no set bits are kept: unsetting a field means
 * nulling it, and setFieldValue with null does that directly. equals, hashCode and the writer test
 * each field through isSet, so the values of absent fields are neither compared nor sent.
 */
package com.belnevia.scc.api.internal.identity;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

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
 * Thrift struct for a credential: its type, the name it is known by and its secret value.
 */
public class TCredential implements Serializable, Cloneable, TBase<TCredential, TCredential._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TCredential");
    /**
     * Type 11 is Thrift's string wire type; the ids 1 to 3 follow the _Fields order and the reader
     * matches on both type and id.
     */
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 11, (short) 1);
    private static final TField NAME_FIELD_DESC = new TField("name", (byte) 11, (short) 2);
    private static final TField VALUE_FIELD_DESC = new TField("value", (byte) 11, (short) 3);

    /**
     * Null means unset; any non-null string, even an empty one, counts as set and is written.
     */
    private String type;
    private String name;
    /**
     * Reached through getFieldValue(VALUE), with isSetValue telling whether it is present.
     */
    private String value;

    /**
     * Only StandardScheme is registered, so read and write work only with a protocol that reports
     * it, as TCompactProtocol does.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TCredentialStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        TYPE((short) 1, "type"),
        NAME((short) 2, "name"),
        VALUE((short) 3, "value");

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
            // Ids are compared after widening _thriftId to int, so an id outside the short range
            // matches nothing and gives null.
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

    public TCredential() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TCredential(TCredential other) {
        // Strings are immutable, so sharing the references already gives an independent copy; null
        // fields stay unset in it.
        this.type = other.type;
        this.name = other.name;
        this.value = other.value;
    }

    public TCredential deepCopy() {
        return new TCredential(this);
    }

    public void clear() {
        // Nulling is what unsets each field, since set-ness is just the null test.
        this.type = null;
        this.name = null;
        this.value = null;
    }

    public String getType() {
        return this.type;
    }

    public boolean isSetType() {
        return this.type != null;
    }

    public void setTypeIsSet(boolean value) {
        // Passing true does nothing: a field becomes set only when a string is assigned, through
        // setFieldValue or the reader.
        if (!value) {
            this.type = null;
        }
    }

    public String getName() {
        return this.name;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    public boolean isSetValue() {
        return this.value != null;
    }

    public void setValueIsSet(boolean value) {
        if (!value) {
            this.value = null;
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case TYPE:
                return isSetType();
            case NAME:
                return isSetName();
            case VALUE:
                return isSetValue();
        }
        // A null field never gets here: switching on a null enum throws NullPointerException
        // first.
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TYPE:
                return this.type;
            case NAME:
                return this.name;
            case VALUE:
                return this.value;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TYPE:
                // Plain cast: null unsets the field, and a non-String throws ClassCastException
                // before the old value is replaced.
                this.type = (String) value;
                break;
            case NAME:
                this.name = (String) value;
                break;
            case VALUE:
                this.value = (String) value;
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TCredential)) {
            return false;
        }
        TCredential that = (TCredential) o;
        for (_Fields field : _Fields.values()) {
            // Example: two credentials with equal type and name, one with value null, differ
            // because VALUE is set in only one of them.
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
            // Example with only type "a" set: 31*1+97 = 128, then 31*128+0 = 3968, then 31*3968+0
            // = 123008.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TCredential other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // The scheme factory makes a new scheme object for each call.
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
            // Every set field, value included, goes into the serialized bytes, for example when
            // Base64.encodeObject keeps the struct as text.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // No reset comes first: the fields start out null here, and the reader assigns only
            // the ids it finds.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TCredentialStandardSchemeFactory implements SchemeFactory {
        public TCredentialStandardScheme getScheme() {
            return new TCredentialStandardScheme();
        }
    }

    private static class TCredentialStandardScheme extends StandardScheme<TCredential> {

        public void read(TProtocol iprot, TCredential struct) throws TException {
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
                        if (schemeField.type == 11) {
                            // Each read replaces any earlier value, so if id 1 appears twice the
                            // last string wins.
                            struct.type = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.name = iprot.readString();
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.value = iprot.readString();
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
            // Runs after every field is read; its body is empty, so a credential with no fields is
            // accepted.
            struct.validate();
        }

        public void write(TProtocol oprot, TCredential struct) throws TException {
            // Validation comes before any output, so a failing check writes nothing.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetType()) {
                oprot.writeFieldBegin(TYPE_FIELD_DESC);
                oprot.writeString(struct.type);
                oprot.writeFieldEnd();
            }
            if (struct.isSetName()) {
                oprot.writeFieldBegin(NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                oprot.writeFieldEnd();
            }
            if (struct.isSetValue()) {
                oprot.writeFieldBegin(VALUE_FIELD_DESC);
                oprot.writeString(struct.value);
                oprot.writeFieldEnd();
            }
            // The stop marker closes the struct even when no field was written, for example on a
            // cleared credential.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
