/*
 * Exception built only from an ExceptionEnum, which it hands unchanged to CommonException.
 */
package com.torvarex.material.common.excption;

import com.torvarex.material.common.enums.ExceptionEnum;

public class VmsDataException extends CommonException{

    public VmsDataException(ExceptionEnum exceptionEnum) {
        super(exceptionEnum);
    }

}
