package com.baidu.fx.model;

import com.baidu.fx.util.FlagUtil;

// Flag bits: 256 public, 512 private, 1024 protected, 2048 default access, 4096 static, 8192 final.
public class DebugModel extends DebugBase {
    
    /**
     * These initial values are replaced by "bug" whenever a describe method reports the matching
     * field. Nothing in this class restores them. Because they are static, one call changes them
     * for every instance.
     */
    public static String publicStaticValue = "debugPublicStaticFiled_init";
    protected static String protectedStaticValue = "debugProtectStaticFiled_init";
    static String defaultStaticValue = "debugDefaultStaticFiled_init";
    private static String privateStaticValue = "debugPrivateStaticFiled_init";
    
    /**
     * An instance value changes only on the object the describe method ran on. The static variants
     * never read or write these fields.
     */
    public String publicValue = "debugPublicFiled_init";
    protected String protectedValue = "debugProtectFiled_init";
    String defaultValue = "debugDefaultFiled_init";
    private String privateValue = "debugPrivateFiled_init";
    
    /**
     * Builds a trace string from four parts in order. First a fixed prefix naming this variant.
     * Then the helper outputs picked by accessFlags. Then at most one field report picked by
     * fieldFlags. Last the suffix "bug". With both arguments zero the result is
     * "debugPublicNMethod----bug". With accessFlags 768 (256|512) and fieldFlags 4352 (256|4096)
     * it is
     * "debugPublicNMethod----debugPublicHelperMethod----debugPrivateHelperMethod----debugPublicStaticFiled:bug----bug".
     */
    public String describePublicInstance(int accessFlags, int fieldFlags) {
    	String ret = "";
    	// Each set bit adds its helper. The order is fixed as 256, 1024, 512, not numeric order.
    	// Bit 2048 has no helper, and bits other than these three add nothing here.
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        // Only the first visibility bit found in the order 256, 512, 1024, 2048 is reported, and
        // any later bits are ignored. Bit 4096 picks the static field over the instance field. If
        // no visibility bit is set, no field part is added.
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		// The field is set to "bug" before it is read, so the report always shows "bug".
        		// The field keeps that value after the call returns. Static fields are shared, so
        		// every instance sees the change.
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        
        
        // The suffix is appended even when no helper or field part was added.
        return "debugPublicNMethod----" + ret + "bug";
    }
    
    public String publicHelper() {
        return "debugPublicHelperMethod----";
    }
    
    /**
     * This helper has package access, not protected access, despite its name.
     */
    String protectedHelper() {
        return "debugProtectHelperMethod----";
    }
    
    private String privateHelper() {
        return "debugPrivateHelperMethod----";
    }
    
    /**
     * Follows the same steps as describePublicInstance; only the prefix differs. Each of the
     * twelve variants has its own prefix, so the output shows which one ran.
     */
    public final String describePublicFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        return "debugPublicFMethod----" + ret + "bug";
    }
    
 /**
  * Same steps as describePublicInstance; only the prefix differs.
  */
 protected String describeProtectedInstance(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        return "debugProtectNMethod----" + ret + "bug";
    }
    
    protected final String describeProtectedFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        return "debugProtectFMethod----" + ret + "bug";
    }
    
    
    /**
     * Within this class this method is called only from dispatchPrivate.
     */
    private String describePrivateInstance(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        return "debugPrivateNMethod----" + ret + "bug";
    }
    
    /**
     * Within this class this method is called only from dispatchPrivate. It has the same steps as
     * describePrivateInstance apart from its prefix.
     */
    private final String describePrivateFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        return "debugPrivateFMethod----" + ret + "bug";
    }
    
    
    /**
     * Static variant: it calls the static helpers and can reach only the static fields. A
     * visibility bit in fieldFlags without 4096 adds nothing here, whereas the instance variants
     * would report the instance field.
     */
    public static String describePublicStatic(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        // Once a visibility bit matches, the else-if chain stops even when 4096 is missing. So
        // fieldFlags 768 (256|512) adds no field part at all, rather than falling through to the
        // private field.
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugPublicSMethod----" + ret + "bug";
    }
    
    /**
     * Same steps as describePublicStatic; only the prefix differs.
     */
    public static final String describePublicStaticFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugPublicSFMethod----" + ret + "bug";
    }
    
    protected static String describeProtectedStatic(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugProtectSMethod----" + ret + "bug";
    }
    
    protected static final String describeProtectedStaticFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugProtectSFMethod----" + ret + "bug";
    }
    
    /**
     * Same steps as describePublicStatic; only the prefix differs. It has package access.
     */
    static String describeDefaultStatic(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugDefaultSMethod----" + ret + "bug";
    }
    
    static final String describeDefaultStaticFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugDefaultSFMethod----" + ret + "bug";
    }
    
    /**
     * Every helper returns fixed text ending in "----", the separator used throughout the trace.
     */
    public static String publicStaticHelper() {
        return "debugPublicStaticHelperMethod----";
    }
    
    /**
     * This helper has package access, not protected access, like protectedHelper.
     */
    static String protectedStaticHelper() {
        return "debugProtectStaticHelperMethod----";
    }
    
    private static String privateStaticHelper() {
        return "debugPrivateStaticHelperMethod----";
    }
    
    /**
     * Within this class this method is called only from dispatchPrivate. It has the same
     * static-only field rules as describePublicStatic.
     */
    private static String describePrivateStatic(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugPrivateSMethod----" + ret + "bug";
    }
    
    private static final String describePrivateStaticFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicStaticHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedStaticHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateStaticHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} 
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} 
        }
        return "debugPrivateSFMethod----" + ret + "bug";
    }
    
    /**
     * Returns null in two cases: FlagUtil.isValid rejects callType, or accessFlags has none of
     * 256, 512, 1024 and 2048. callType is used only for that check. When several visibility bits
     * are set, the first in the order public, private, protected, default wins. For example,
     * accessFlags 768 (256|512) goes to dispatchPublic, not dispatchPrivate.
     */
    public String describeDispatch(int callType, int accessFlags, int fieldFlags, int isFieldGetter) {
    	String ret = null;
    	if(FlagUtil.isValid(callType)) {
	    	// accessFlags is passed on whole. The chosen dispatch method then reads its static
	    	// (4096) and final (8192) bits to pick a variant.
	    	if(FlagUtil.hasFlag(accessFlags, 256)) {
	    		ret = dispatchPublic(accessFlags, fieldFlags, isFieldGetter);
	    	} else if(FlagUtil.hasFlag(accessFlags, 512)) {
	    		ret = dispatchPrivate(accessFlags, fieldFlags, isFieldGetter);
	    	} else if(FlagUtil.hasFlag(accessFlags, 1024)) {
	    		ret = dispatchProtected(accessFlags, fieldFlags, isFieldGetter);
	    	} else if(FlagUtil.hasFlag(accessFlags, 2048)){
	    		ret = dispatchDefault(accessFlags, fieldFlags, isFieldGetter);
	    	}
    	}
        return ret;
    }
    
    /**
     * The checks run in the same order as in dispatchPublic: static and final together first, then
     * final alone, then static alone, then the plain instance variant.
     */
    private String dispatchDefault(int accessFlags, int fieldFlags, int isFieldGetter) {
    	if(FlagUtil.hasFlag(accessFlags, 8192) && FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describeDefaultStaticFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 8192)) {
    		return describeDefaultFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describeDefaultStatic(fieldFlags, isFieldGetter);
    	} else {
    		return describeDefaultInstance(fieldFlags, isFieldGetter);
    	}
    }
    
    /**
     * This method has package access. dispatchDefault reaches it when accessFlags has 8192 set but
     * not 4096.
     */
    final String describeDefaultFinal(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        
        return "debugDefaultFMethod----" + ret + "bug";
    }
    
    /**
     * This method has package access. dispatchDefault falls back to it when neither 4096 nor 8192
     * is set.
     */
    String describeDefaultInstance(int accessFlags, int fieldFlags) {
    	String ret = "";
    	if(FlagUtil.hasFlag(accessFlags, 256)) {
    		ret = ret + publicHelper();
    	}
        if(FlagUtil.hasFlag(accessFlags, 1024)) {
        	ret = ret + protectedHelper();
        }
        if(FlagUtil.hasFlag(accessFlags, 512)) {
        	ret = ret + privateHelper();
        }
        
        if(FlagUtil.hasFlag(fieldFlags, 256)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		publicStaticValue = "bug";
        		ret = ret + "debugPublicStaticFiled:" + publicStaticValue + "----";
        	} else {
        		publicValue = "bug";
        		ret = ret + "debugPublicFiled:" + publicValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 512)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		privateStaticValue = "bug";
        		ret = ret + "debugPrivateStaticFiled:" + privateStaticValue + "----";
        	} else {
        		privateValue = "bug";
        		ret = ret + "debugPrivateFiled:" + privateValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 1024)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		protectedStaticValue = "bug";
        		ret = ret + "debugProtectStaticFiled:" + protectedStaticValue + "----";
        	} else {
        		protectedValue = "bug";
        		ret = ret + "debugProtectFiled:" + protectedValue + "----";
        	}
        } else if(FlagUtil.hasFlag(fieldFlags, 2048)) {
        	if(FlagUtil.hasFlag(fieldFlags, 4096)) {
        		defaultStaticValue = "bug";
        		ret = ret + "debugDefaultStaticFiled:" + defaultStaticValue + "----";
        	} else {
        		defaultValue = "bug";
        		ret = ret + "debugDefaultFiled:" + defaultValue + "----";
        	}
        }
        return "debugDefaultNMethod----" + ret + "bug";
    }
    
    private String dispatchProtected(int accessFlags, int fieldFlags, int isFieldGetter) {
    	if(FlagUtil.hasFlag(accessFlags, 8192) && FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describeProtectedStaticFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 8192)) {
    		return describeProtectedFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describeProtectedStatic(fieldFlags, isFieldGetter);
    	} else {
    		return describeProtectedInstance(fieldFlags, isFieldGetter);
    	}
    }
    
    /**
     * The arguments shift one place when passed on. fieldFlags becomes the describe method's
     * accessFlags, which picks the helpers. isFieldGetter becomes its fieldFlags, which picks the
     * field that is overwritten and reported. dispatchDefault, dispatchProtected and
     * dispatchPrivate pass their arguments the same way.
     */
    private String dispatchPublic(int accessFlags, int fieldFlags , int isFieldGetter) {
    	// The static-and-final test must come before the single-bit tests. If it came after them,
    	// 12288 (4096|8192) would be caught by the final-only branch and would never reach the
    	// static-final variant.
    	if(FlagUtil.hasFlag(accessFlags, 8192) && FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describePublicStaticFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 8192)) {
    		return describePublicFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describePublicStatic(fieldFlags, isFieldGetter);
    	} else {
    		return describePublicInstance(fieldFlags, isFieldGetter);
    	}
    }
    
    private String dispatchPrivate(int accessFlags, int fieldFlags , int isFieldGetter) {
    	if(FlagUtil.hasFlag(accessFlags, 8192) && FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describePrivateStaticFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 8192)) {
    		return describePrivateFinal(fieldFlags, isFieldGetter);
    	} else if(FlagUtil.hasFlag(accessFlags, 4096)) {
    		return describePrivateStatic(fieldFlags, isFieldGetter);
    	} else {
    		return describePrivateInstance(fieldFlags, isFieldGetter);
    	}
    }
    
}
