/*
 * Wraps one optional nested struct, accountDataOptions, and converts it to and from Thrift
 * protocols and Java serialization. The field is present when it is non-null. Copying, validating,
 * reading and writing each hand the nested value to TAccountDataOptions's own constructor,
 * validate, read and write. read and write choose a scheme by the protocol's scheme class. The
 * standard scheme reads field 1 as a struct and skips any other field.
 */
package com.belnevia.scc.api.internal.session;

import com.belnevia.scc.api.internal.identity.TAccountDataOptions;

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
 * Thrift struct telling which data getSession returns with the session.
 */
public class TSessionDataOptions implements Serializable, Cloneable, TBase<TSessionDataOptions, TSessionDataOptions._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TSessionDataOptions");
    /**
     * Type 12 is a Thrift struct; the nested value encodes itself between this field's begin and
     * end.
     */
    private static final TField ACCOUNT_DATA_OPTIONS_FIELD_DESC = new TField("accountDataOptions", (byte) 12, (short) 1);

    /**
     * Null means unset; no separate bit is kept for this field.
     */
    private TAccountDataOptions accountDataOptions;

    /**
     * Keyed by scheme class, with only StandardScheme registered, so only protocols reporting that
     * class find a factory.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new TSessionDataOptionsStandardSchemeFactory());
    }

    public enum _Fields implements TFieldIdEnum {
        ACCOUNT_DATA_OPTIONS((short) 1, "accountDataOptions");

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
            // A linear match on _thriftId; 1 gives ACCOUNT_DATA_OPTIONS and any other id gives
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

    public TSessionDataOptions() {
    }

    /**
     * Deep copy: nested structs get their own copies; the set bits travel with the values.
     */
    public TSessionDataOptions(TSessionDataOptions other) {
        // A new TAccountDataOptions is built from the other's, so the two holders never share one
        // nested object; an unset field stays null in the copy.
        if (other.isSetAccountDataOptions()) {
            this.accountDataOptions = new TAccountDataOptions(other.accountDataOptions);
        }
    }

    public TSessionDataOptions deepCopy() {
        return new TSessionDataOptions(this);
    }

    public void clear() {
        this.accountDataOptions = null;
    }

    public void setAccountDataOptions(TAccountDataOptions accountDataOptions) {
        // Stores the caller's reference as given, so later changes to that object show through
        // here; null unsets the field.
        this.accountDataOptions = accountDataOptions;
    }

    public boolean isSetAccountDataOptions() {
        return this.accountDataOptions != null;
    }

    public void setAccountDataOptionsIsSet(boolean value) {
        // true cannot mark the field set; a value has to be stored.
        if (!value) {
            this.accountDataOptions = null;
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case ACCOUNT_DATA_OPTIONS:
                return isSetAccountDataOptions();
        }
        throw new IllegalStateException();
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ACCOUNT_DATA_OPTIONS:
                return this.accountDataOptions;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value unsets the field.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ACCOUNT_DATA_OPTIONS:
                // A value of another type throws ClassCastException; null unsets the field.
                this.accountDataOptions = (TAccountDataOptions) value;
                break;
        }
    }

    /**
     * Equal when the same fields are set to equal values.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TSessionDataOptions)) {
            return false;
        }
        TSessionDataOptions that = (TSessionDataOptions) o;
        for (_Fields field : _Fields.values()) {
            // Nested values are compared with TAccountDataOptions.equals, so two holders are equal
            // when both are unset or when those values are equal.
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
            // Example: unset gives 31*1+0 = 31; set gives 31 plus the nested hashCode.
            hash = 31 * hash + (isSet(field) ? getFieldValue(field).hashCode() : 0);
        }
        return hash;
    }

    public int compareTo(TSessionDataOptions other) {
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        // The factory builds a new scheme per call, and that scheme fills this instance.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public void validate() throws TException {
        // Recurses into the nested struct only when it is present; an unset field passes.
        if (this.accountDataOptions != null) {
            this.accountDataOptions.validate();
        }
    }

    /**
     * Java serialization carries the Thrift compact encoding; a TException comes out as an
     * IOException with its message.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // There is no bit field to reset; the nested field is filled only if field 1 arrives
            // in the stream.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te.getMessage());
        }
    }

    private static class TSessionDataOptionsStandardSchemeFactory implements SchemeFactory {
        public TSessionDataOptionsStandardScheme getScheme() {
            return new TSessionDataOptionsStandardScheme();
        }
    }

    private static class TSessionDataOptionsStandardScheme extends StandardScheme<TSessionDataOptions> {

        public void read(TProtocol iprot, TSessionDataOptions struct) throws TException {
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
                        if (schemeField.type == 12) {
                            // A fresh nested object is made before each read, so a repeated field
                            // 1 replaces the earlier value instead of merging into it.
                            struct.accountDataOptions = new TAccountDataOptions();
                            struct.accountDataOptions.read(iprot);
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
            // Also validates the nested struct just read, through validate's recursion.
            struct.validate();
        }

        public void write(TProtocol oprot, TSessionDataOptions struct) throws TException {
            // Validation, nested struct included, happens before anything is written, so a failure
            // writes no bytes for this struct.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Only set fields are written, in id order.
            if (struct.isSetAccountDataOptions()) {
                oprot.writeFieldBegin(ACCOUNT_DATA_OPTIONS_FIELD_DESC);
                // The nested struct's own write encodes its content inside this field's begin and
                // end.
                struct.accountDataOptions.write(oprot);
                oprot.writeFieldEnd();
            }
            // The stop marker that the read loop waits for.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
