/*
 * Empty serializable base class that DTOs extend; it adds no fields.
 */
package cn.nornerio.core.dto;

import java.io.Serializable;

/**
 * DTO 基类
 */
public class BaseDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
