/*
 * Holds a list of output entries, each pairing a string label with an untyped extra value and an
 * image result object. The outer class only stores and returns the list it is given, and a missing
 * list stays null. The entry type is a non-static inner class, so creating one directly requires
 * an enclosing instance.
 */
package com.dranevex.xzbx.bean;

import com.dranevex.xzbx.net.pushmode.AliImageBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AliOutsBean implements Serializable {

    private ArrayList<ShenFenZhengBean2> outputs;

    public ArrayList<ShenFenZhengBean2> getOutputs() {
        return outputs;
    }

    public void setOutputs(ArrayList<ShenFenZhengBean2> outputs) {
        this.outputs = outputs;
    }

    public class ShenFenZhengBean2 implements Serializable {
        /**
         * outputLabel : type
         * outputMulti : null
         */

        private String outputLabel;
        /**
         * Typed as Object, so callers must check and cast whatever it holds before use.
         */
        private Object outputMulti;
        private AliImageBean outputValue;

        public String getOutputLabel() {
            return outputLabel;
        }

        public void setOutputLabel(String outputLabel) {
            this.outputLabel = outputLabel;
        }

        public Object getOutputMulti() {
            return outputMulti;
        }

        public void setOutputMulti(Object outputMulti) {
            this.outputMulti = outputMulti;
        }

        public AliImageBean getOutputValue() {
            return outputValue;
        }

        public void setOutputValue(AliImageBean outputValue) {
            this.outputValue = outputValue;
        }
    }
}
